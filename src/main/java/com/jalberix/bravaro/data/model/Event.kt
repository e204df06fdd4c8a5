/*
 * Carries one report event as a set of optional fields: endpoints, speeds, distances, fuel,
 * ignition and sensor data, and nested child events. Integer type codes live in the companion
 * object, and toString renders a one-line summary with the endpoint times in a given time zone.
 */
package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.data.model.item.Point
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.SimpleTimeZone

open class Event(
    var type: Int?,
    val id: Long? = null,
    val from: Point? = null,
    val to: Point? = null,
    val maxSpeed: Int? = null,
    val currSpeed: Int? = null,
    val avgSpeed: Int? = null,
    val avgSpeedWithMetrics: String? = null,
    val distance: Int? = null,
    val distanceWithMetrics: String? = null,
    val odometer: Int? = null,
    val course: Int? = null,
    val altitude: Int? = null,
    var formattedValue: String? = null,
    val timeDiff: Long? = 0,
    val latDiff: Double? = null,
    val lonDiff: Double? = null,
    val track: String? = null,
    val maxSpeedWithMetrics: String? = null,
    val limitWithMetrics: String? = null,
    var limit: Int? = null,
    var startedThisDay: Boolean? = null,
    var finishedThisDay: Boolean? = null,
    var childEvents: List<Event>? = null,
    var fuelInitialValue: Double? = null,
    var fuelFinalValue: Double? = null,
    var fuelConsumption: Double? = null,
    val sumFillings: Double? = null,
    val filled: Double? = null,
    var ignitionDuration: Long? = null,
    var sensorId: Long? = null,
    var sensorName: String? = null,
    var noTripsFurther: Boolean = false,
    var firstAfterNothing: Boolean = false,
    var ignitionTotals: List<Triple<Long, String, Long>>? = null,
    var text: String? = null,
    var triggerType: TriggerType? = null
) {
    /**
     * These are plain vals, not const, so Java code reads them through Companion getters.
     */
    companion object {
        val STATE_PARKING = 0
        val STATE_TRIP = 1
        val STATE_LLS = 2
        val STATE_THEFT = 3
        val STATE_TOTAL = -1
        val STATE_TOTAL_IGNITION = 8
        val STATE_SPEEDING = 5
        val FUEL_CONSUMPTION = 6
        val STATE_IGNITION = 7
        val STATE_REGISTERED_EVENT = 9
        val STATE_TOTAL_REGISTERED_EVENT = 10
    }

    /**
     * Each formatted time is followed by its raw milliseconds, so a null end prints as "- null"
     * and a zero end as "- 0".
     */
    fun toString(timeZone: SimpleTimeZone): String {
        val calendarTypeLabel =
            when (type) {
                // Only codes 0 and 1 get names; any other code prints as its number, and a null
                // type prints "null".
                0 -> "PARKING"
                1 -> "TRIP"
                else -> type.toString()
            }
        // A new formatter is made on each call and set to the given zone, so the hours and day
        // follow that zone.
        val df: DateFormat = SimpleDateFormat("[HH:mm dd.MM.yy]")
        df.timeZone = timeZone
        val fromTime = from?.timeMs
        val toTime = to?.timeMs
        // Zero counts as no time, just like null.
        val fromStr = if (fromTime != null && fromTime != 0L) df.format(Date(fromTime)) else "-"
        val toStr = if (toTime != null && toTime != 0L) df.format(Date(toTime)) else "-"

        return "TYPE: $calendarTypeLabel FROM: $fromStr $fromTime TO: $toStr $toTime"
    }
}
