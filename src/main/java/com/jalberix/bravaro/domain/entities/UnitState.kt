package com.jalberix.bravaro.domain.entities

/**
 * Unit state entity
 *
 * @property[from] start location
 * @property[to] finish location
 * @property[state] state code
 */
data class UnitState(
    val from: Point?,
    val to: Point?,
    /** unit state */
    val state: Int?,
    val ignition: Boolean?,
    val maxSpeed: Int?,
    /** speed in the moment */
    val currSpeed: Int?,
    val avgSpeed: Int?,
    /** average speed and its dimension */
    val avgSpeedWithMetrics: String?,
    /** distance traveled */
    val distance: Int?,
    /** distance and its dimension */
    val distanceWithMetrics: String?,
    var fuelLevel: Map<Long, Double>? = null,
    /** odometer value */
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?,
    val serverTime: ServerTime? = null,
    val sensorStates: List<SensorState>? = null
)
