/*
 * Holds the five nullable, mutable event lists of one history result; fuel consumption pairs each
 * ClusterItem interval with its events.
 */
package com.jalberix.bravaro.data.model

import app.history.ConsumptionInterval as ClusterItem

data class HistoryData (
    var llsAndSpeedingAndIgnitionEvents:List<Event>?,
    var tripsAsSpeedings: List<Event>?,
    var fuelConsumptionsByIntervals: List<Pair<ClusterItem, List<Event>>>?,
    var tripsByDayIntervalForTotal: List<Event>?,
    var registeredEvents: List<Event>?
)
