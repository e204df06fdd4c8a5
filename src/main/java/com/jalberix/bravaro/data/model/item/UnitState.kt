/*
 * Holds one snapshot of a tracked unit: its endpoints, ignition, speeds, distances, fuel and
 * sensor readings.
 */
package com.jalberix.bravaro.data.model.item

/**
 * Only id is non-null. Ignition and fuelLevel are var, so they can change after the object is
 * built.
 */
data class UnitState(val from: Point?,
                     val to : Point?,
                     val id: Long,
                     var ignition: Boolean?,
                     val state: Int?,
                     val maxSpeed: Int?,
                     val currSpeed: Int?,
                     val avgSpeed: Int?,
                     val avgSpeedWithMetrics: String?,
                     val distance: Int?,
                     val distanceWithMetrics: String?,
                     var fuelLevel: MutableMap<Long, Double>? = null,
                     val odometer: Int?,
                     val course: Int?,
                     val altitude: Int?,
                     val sensorStates: MutableList<SensorState>? = null)
