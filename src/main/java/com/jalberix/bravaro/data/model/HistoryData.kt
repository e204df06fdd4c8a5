package com.jalberix.bravaro.data.model

import history.ClusterItem

internal data class HistoryData (
    var llsAndSpeedingAndIgnitionEvents:List<Event>?,
    var tripsAsSpeedings: List<Event>?,
    var fuelConsumptionsByIntervals: List<Pair<ClusterItem, List<Event>>>?,
    var tripsByDayIntervalForTotal: List<Event>?,
    var registeredEvents: List<Event>?
)
