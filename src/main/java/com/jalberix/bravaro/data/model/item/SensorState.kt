/*
 * Immutable pairing of a sensor id with a value kept as text.
 */
package com.jalberix.bravaro.data.model.item

data class SensorState(
        val sensorId: Long,
        val value: String
)
