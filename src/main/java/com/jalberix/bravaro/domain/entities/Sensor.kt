/*
 * Describes one sensor of a unit, keyed by unitId and sensorId, with mostly nullable settings, its
 * current value as text and a list of interval descriptions.
 */
package com.jalberix.bravaro.domain.entities

data class Sensor(
        var unitId: Long,
        var sensorId: Long,
        var name: String?,
        var type: String?,
        var description: String?,
        var metrics: String?,
        var sensorFlags: Int?,
        var parameter: String?,
        var appearInPopup: Boolean?,
        var position: Int?,
        var value: String?,
        var calcFuel: Int?,
        var areTextParams: Boolean = false,
        var intervalDescriptions: List<IntervalDescription>,
        var creationTime: Long?
) {
    /**
     * Pairs one value with an optional color and text.
     */
    data class IntervalDescription(
            val value: String,
            val color: Int?,
            val text: String?
    )
}
