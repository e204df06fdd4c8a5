package com.jalberix.bravaro.data.model

/**
 * A position of the device, in the units of android.location.Location.
 */
data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val speed: Float = 0f,
    val bearing: Float = 0f
)
