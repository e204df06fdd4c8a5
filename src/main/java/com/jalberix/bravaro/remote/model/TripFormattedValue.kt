/*
 * Display strings for Trip distance and average speed, keyed by property name.
 */
package com.jalberix.bravaro.remote.model

data class TripFormattedValue(
        val distance: String?,
        val avg_speed: String?
)
