/*
 * Carries one sensor's current value with its interval descriptions and a popup-visibility flag.
 */
package com.jalberix.bravaro.domain.entities

data class SensorState(
    val sensorId: Long,
    val type: String,
    val name: String,
    val value: String,
    val areTextParams: Boolean,
    val intervalDescriptions: List<Sensor.IntervalDescription>,
    val appearInPopup: Boolean
)
