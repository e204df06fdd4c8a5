/*
 * Stream display settings: the main map is shown by default and the camera list starts empty and
 * mutable.
 */
package com.jalberix.bravaro.domain.entities.video

data class UnitStreamsSettings(
        var isMainMapVisible: Boolean = true,
        var camerasList: MutableList<StreamCamera> = mutableListOf()
)
