/*
 * A location fix: coordinates, with altitude, speed and bearing defaulting to zero.
 */
package com.jalberix.bravaro.data.model

data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val speed: Float = 0F,
    val bearing: Float = 0F
)
