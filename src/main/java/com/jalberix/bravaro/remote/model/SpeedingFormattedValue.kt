/*
 * Display strings for Speeding; snake_case property names double as JSON keys.
 */
package com.jalberix.bravaro.remote.model

data class SpeedingFormattedValue(
    val last_speed: String?,
    val limit: String?,
    val max_speed: String?
)
