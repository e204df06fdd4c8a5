/*
 * Pairs a map visibility flag with a camera list; the defaults give a shown map and no cameras.
 */
package com.jalberix.bravaro.data.repository

data class UnitStreamsSettingsData (
    var isMapVisible: Boolean = true,
    var camerasList: List<StreamCameraData> = arrayListOf()
)
