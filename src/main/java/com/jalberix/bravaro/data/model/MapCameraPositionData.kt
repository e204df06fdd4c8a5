/*
 * Immutable data-layer map camera state: center coordinates, zoom level and bearing.
 */
package com.jalberix.bravaro.data.model

data class MapCameraPositionData(
        val latitude: Double,
        val longitude: Double,
        val zoom: Float,
        val bearing: Float
)
