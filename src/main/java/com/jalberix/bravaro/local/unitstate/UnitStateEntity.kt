/*
 * Holds a snapshot of one unit's state: paired from_ and to_ t, x and y values, speed, distance,
 * fuel, odometer and course readings, and sensor states, with every field but unitId nullable.
 */
package com.jalberix.bravaro.local.unitstate

import com.jalberix.bravaro.data.model.item.SensorState

/**
 * unitId is a var defaulting to 0, so it can be set after construction.
 */
data class UnitStateEntity(
    var unitId: Long = 0,
    val from_t: Long?,
    val from_x: Double?,
    val from_y: Double?,
    val to_t: Long?,
    val to_x: Double?,
    val to_y: Double?,
    val state: Int?,
    val ignition: Boolean?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithMetrics: String?,
    val distance: Int?,
    val distanceWithMetrics: String?,
    val fuelLevelWithMetrics: Map<Long, Double>?,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?,
    val sensorStates: List<SensorState>?
)
