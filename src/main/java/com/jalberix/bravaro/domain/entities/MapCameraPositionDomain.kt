/*
 * A map camera position: centre coordinates, zoom and bearing.
 */
package com.jalberix.bravaro.domain.entities

data class MapCameraPositionDomain(
    val latitude: Double,
    val longitude: Double,
    val zoom: Float,
    val bearing: Float
)
