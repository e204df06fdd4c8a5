/*
 * Builds the event list for one unit and one day (dayOffset) of history. It loads trips and adds
 * synthetic parkings, then fetches extra history data whose query window depends on those trips.
 * Alarms, speedings and fuel consumption are merged in, with speedings and consumption nested as
 * child events of trips, and today's open trip is appended. Events outside the period are trimmed,
 * one summary event is added, locations and server time are filled, and the list is sorted by
 * start time. The result is cached per dayOffset, together with a fuel sensor snapshot, for the
 * unit whose id is held in cachedTimestamp.
 */
package app.history

import app.api.UnitEventRepository
import app.config.EndpointConfig
import app.events.EventsRemote
import app.item.repository.ItemLocal
import app.item.repository.toSensors
import app.mapper.formatSpeedLimit
import app.mapper.toDomainPoint
import app.mapper.toUnitEvent
import app.mapper.toUnitEventList
import app.mapper.toUnitEventWithTimes
import app.mapper.toUnitEventsBySpeeding
import app.repository.BaseRepository
import app.session2.SessionContract
import app.settings2.AppSettingsLocal
import app.time.PeriodUtils
import com.jalberix.bravaro.domain.entities.ServerTime as ServerClock
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.HistoryData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.data.model.item.UnitState
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.UnitEvent
import kotlin.math.roundToInt

class HistoryRepository(
    private val eventsRemote: EventsRemote,
    private val historyRemote: HistoryRemote,
    private val itemLocal: ItemLocal,
    private val sessionLocal: SessionContract,
    private val appSettingsLocal: AppSettingsLocal
) : BaseRepository(), UnitEventRepository {

    companion object

    /**
     * Snapshot of one fuel-level sensor used only for cache validation; being a data class, lists
     * of these compare by value, so a changed calcFuel on any fuel sensor makes a cached day
     * stale.
     */
    private data class FuelSensorState(val sensorId: Long, val calcFuel: Int?)

    /**
     * Holds the unitId last passed to isCacheValid; when a different unit arrives the whole cache
     * is dropped.
     */
    private var cachedTimestamp: Long = 0L
    /**
     * One snapshot shared by all cached days, taken after each rebuild, so every cache hit is
     * checked against the fuel configuration seen at the latest rebuild.
     */
    private var cachedFuelSensors: List<FuelSensorState>? = null
    /**
     * Keyed by dayOffset only; entries are valid only for the unit stored in cachedTimestamp.
     */
    private val cache = mutableMapOf<Int, List<UnitEvent>>()

    override fun getUnitEvents(
        unitId: Long,
        dayOffset: Int,
        limitSpeed: Int?,
        speedUnits: Int?,
        minimalStoppingTime: Int?,
        forceCleanCache: Boolean
    ): List<UnitEvent> {
        // A forced clean drops every cached day, so the lookup below can only miss.
        if (forceCleanCache) {
            cache.clear()
        }

        // isCacheValid runs first because it may clear the cache on a unit change;
        // getFuelSensorStates is only called on a potential hit. The !! relies on isCacheValid
        // having seen the key.
        if (isCacheValid(unitId, dayOffset) && cachedFuelSensors == getFuelSensorStates(unitId)) {
            return cache[dayOffset]!!
        }

        // One clock snapshot is reused for the period, open trip duration and totals, so they all
        // refer to the same "now".
        val serverClock: ServerClock = sessionLocal.serverClock
        // from and to are in seconds; they are compared with timeSec values and multiplied by 1000
        // when building millisecond points.
        val (from, to) = resolvePeriodRange(serverClock, dayOffset)

        val events: MutableList<Event> = getAllEvents(unitId, from, to)
        // Needs the loaded events because trips crossing the period bounds widen the history query
        // window.
        val historyData: HistoryData = getHistoryData(unitId, events, from, to, limitSpeed, speedUnits)

        // Alarm events go in ahead of the loaded events; the final order is set only by the sort
        // at the end.
        val fullEvents: MutableList<Event> = mutableListOf()
        historyData.llsAndSpeedingAndIgnitionEvents?.let {
            addAlarmEvents(unitId, fullEvents, it)
        }
        fullEvents.addAll(events)

        // Recomputed on the merged list so backend trip, parking and ignition events also get the
        // day flags used by the totals and ignition adjustments.
        updateDayFlags(fullEvents, from, to)
        // Must run on raw Events before mapping, since it nests speedings into trip childEvents
        // and may remove top-level speedings.
        applyLimitToEvents(fullEvents, historyData.tripsAsSpeedings, limitSpeed, speedUnits, minimalStoppingTime)
        val domainEvents: MutableList<UnitEvent> = toUnitEventsBySpeeding(fullEvents).toMutableList()

        // Only acts for dayOffset 0; it also removes speedings whose bounds match a trip exactly.
        appendOpenTrip(unitId, dayOffset, domainEvents, fullEvents, serverClock)
        assignSensorNames(domainEvents, unitId)
        // Also computes parking ignition durations, and drops all parkings when no trip touches
        // the period.
        val hasTrips = filterHistoryByTrips(domainEvents, from, to)
        historyData.fuelConsumptionsByIntervals?.let {
            applyFuelConsumption(unitId, it, domainEvents)
        }

        // Runs before removeOutsideRange, which would drop the parking ending exactly at to that
        // this step looks up.
        adjustIgnitionEvents(domainEvents, to, events, fullEvents, unitId)
        historyData.registeredEvents?.filter { it.triggerType != null }
            ?.let { appendAll(toUnitEventsBySpeeding(it), domainEvents) }

        // Trims by the rules in removeOutsideRange; registered and ignition events are judged by
        // their start only.
        removeOutsideRange(domainEvents, from, to)

        // Selects at most one summary. Example: with trips and an ignition, only the ignition
        // total is added. With trips and only registered events, the first one is relabelled as
        // the total. With trips plus a mix that includes registered events, nothing is added.
        // Without trips, a distance total is always added, possibly an empty one.
        when {
            hasTrips && domainEvents.any { it.type == Event.STATE_IGNITION } ->
                addTotalIgnitionEvent(domainEvents, from, to, dayOffset, serverClock)

            hasTrips && domainEvents.all { it.type == Event.STATE_REGISTERED_EVENT }
                    && domainEvents.any { it.type == Event.STATE_REGISTERED_EVENT } ->
                markTotalRegisteredEvent(domainEvents)

            hasTrips -> if (domainEvents.none { it.type == Event.STATE_REGISTERED_EVENT }) {
                addTotalEvent(
                    historyData.tripsByDayIntervalForTotal,
                    domainEvents,
                    from,
                    to,
                    dayOffset,
                    serverClock,
                    sessionLocal.measureSystem
                )
            }

            else -> addTotalEvent(
                historyData.tripsByDayIntervalForTotal,
                domainEvents,
                from,
                to,
                dayOffset,
                serverClock,
                sessionLocal.measureSystem
            )
        }

        fillEventsLocation(domainEvents, serverClock, dayOffset)

        domainEvents.forEach { event ->
            if (event.type == Event.STATE_TRIP || event.type == Event.STATE_PARKING || event.type == Event.STATE_SPEEDING
                || event.type == Event.STATE_IGNITION || event.type == Event.STATE_REGISTERED_EVENT
            ) {
                // timeDiff becomes the start in seconds and is the sort key; other types, such as
                // totals, keep the value set when they were created.
                event.timeDiff = event.from?.timeSec ?: 0L
            }

            event.childEvents = event.childEvents?.filter {
                // Drops fuel consumption children below 0.5, and those with null totalConsumption,
                // which count as 0.
                !(it != null && it.type == Event.FUEL_CONSUMPTION && (it.totalConsumption ?: 0.0) < .5)
            }
        }

        for (event in domainEvents) {
            if (event.type == Event.STATE_TRIP) {
                event.childEvents?.forEach { it?.userMeasure = sessionLocal.measureSystem }
            }
        }

        // sortBy is stable, so events with equal timeDiff keep their merged order.
        domainEvents.sortBy { it.timeDiff }

        cache[dayOffset] = domainEvents
        // Re-read after the rebuild so the next lookup compares against the configuration this
        // result was built with.
        cachedFuelSensors = getFuelSensorStates(unitId)

        return domainEvents
    }

    /**
     * startedThisDay means the start lies in [from, to]; finishedThisDay means the end lies in
     * (from, to]. Example: a trip from from-100 to from+200 gets false and true. The !! requires
     * both points on trips, parkings and ignitions.
     */
    private fun updateDayFlags(events: List<Event>, from: Long, to: Long) {
        events.forEach { event ->
            if (event.type == Event.STATE_TRIP || event.type == Event.STATE_PARKING
                || event.type == Event.STATE_IGNITION
            ) {
                val start = event.from?.timeSec!!
                event.startedThisDay = start in from..to
                val end = event.to?.timeSec!!
                event.finishedThisDay = end in (from + 1)..to
            }
        }
    }

    /**
     * Has a side effect: on a new unitId it records the id and clears the cache. Today (dayOffset
     * 0) is never reported valid, so it is always rebuilt.
     */
    private fun isCacheValid(unitId: Long, dayOffset: Int): Boolean {
        if (cachedTimestamp != unitId) {
            cachedTimestamp = unitId
            cache.clear()
        } else if (dayOffset != 0) {
            if (cache.containsKey(dayOffset)) return true
        }
        return false
    }

    /**
     * Loads the unit's events for the period and adds the parkings around its trips.
     */
    private fun getAllEvents(unitId: Long, from: Long, to: Long): MutableList<Event> {
        // A loaded session uses the online request, otherwise the cached variant; both take the
        // same arguments.
        val events = if (sessionLocal.isLoaded()) {
            historyRemote.getEventsOnline(unitId, from, to, sessionLocal.measureSystem, sessionLocal.sessionKey)
        } else {
            historyRemote.getEventsCached(unitId, from, to, sessionLocal.measureSystem, sessionLocal.sessionKey)
        }
        // Looked up before parkings are added, so only loaded events qualify; its end coordinates
        // fill a start parking that has no position.
        val previousEvent: Event? = findLastEventBefore(events, from)
        // Flags must be set before parkings are built, since buildParkingEvents checks them on the
        // first and last trips.
        updateDayFlags(events, from, to)
        addFilteredEvents(events, previousEvent, from, to)
        // Second pass gives the newly added parkings their day flags.
        updateDayFlags(events, from, to)
        return events
    }

    /**
     * Add parking events to get events as on track screen
     */
    private fun addFilteredEvents(events: MutableList<Event>, previousEvent: Event?, from: Long, to: Long) {
        val parkingEvents = buildParkingEvents(events, previousEvent, from, to)
            .filter {
                // Ignore parkings of 1 to 59 seconds
                val parkingDuration = ((it.to?.timeMs ?: 0L) - (it.from?.timeMs ?: 0L)) / 1000
                // Durations are whole seconds from milliseconds. Example: a 45 s parking is
                // dropped, while 0 s, negative and 60 s or longer parkings are kept.
                parkingDuration !in 1..59
            }
        events.addAll(parkingEvents)

        // Sorts by start millisecond; events without a start compare as null and go first.
        events.sortBy { it.from?.timeMs }
    }

    /**
     * Appends the unit's current trip to today's events
     */
    private fun appendOpenTrip(
        unitId: Long,
        dayOffset: Int,
        events: MutableList<UnitEvent>,
        fullEvents: List<Event>,
        serverClock: ServerClock
    ) {
        // Local snapshot of the unit's current state; a null state leaves the list untouched apart
        // from the speeding cleanup at the end.
        val unitState: UnitState? = itemLocal.getUnitState(unitId)
        val positions: List<Position> = loadOpenTripTrack(unitState)

        val startOpenTrip = unitState?.from
        if (unitState != null && dayOffset == 0) {
            // Despite its name, this is the first parking in the list; it only decides whether any
            // parking exists.
            val lastParking = events.firstOrNull { it.type == Event.STATE_PARKING }
            if (lastParking != null) {
                // States 1 and 2 are the same ones loadOpenTripTrack treats as an ongoing trip.
                if (unitState.state == 1 || unitState.state == 2) {
                    val from = startOpenTrip?.let { toDomainPoint(it) }
                    val to = unitState.to?.let { toDomainPoint(it) }
                    val avgSpeedWithMetrics = unitState.avgSpeedWithMetrics
                    val distanceWithMetrics = unitState.distanceWithMetrics
                    val maxSpeedWithMetrics = formatSpeedLimit(unitState.maxSpeed, unitState.avgSpeedWithMetrics)
                    val distance = unitState.distance
                    val type = Event.STATE_TRIP
                    // Seconds since the open trip started, clamped at 0. Example: now 10:00:30 and
                    // start 10:00:00 give 30.
                    val timeDuration = when {
                        serverClock.now() - (startOpenTrip?.timeMs ?: 0L) > 0 -> (serverClock.now() - (startOpenTrip?.timeMs ?: 0L)) / 1000
                        else -> 0L
                    }
                    // Only speedings starting strictly after the open trip start become its
                    // children. The !! needs unitState.from once any speeding is present.
                    val childEvents = fullEvents
                        .filter { it.type == Event.STATE_SPEEDING && it.from?.timeMs!! > startOpenTrip?.let { startDomainPoint -> toDomainPoint(startDomainPoint) }?.timeMs!! }
                        .let { speedingEvents -> toUnitEventList(speedingEvents) }
                    val speedLimit = sessionLocal.measureSystem
                    val unitTrip = UnitEvent(
                        from = from,
                        to = to,
                        avgSpeedWithMetrics = avgSpeedWithMetrics,
                        distanceWithMetrics = distanceWithMetrics,
                        maxSpeedWithMetrics = maxSpeedWithMetrics,
                        distance = distance,
                        type = type,
                        diffTime = timeDuration,
                        track = positions,
                        startedThisDay = true,
                        childEvents = childEvents.filterNotNull(),
                        userMeasure = speedLimit,
                        isCurrentTrip = true
                    )
                    // Safe only because a parking exists in this branch, so the list is not empty.
                    val lastOldEvent = events.last()
                    // When the list ends with a non-trip, the last parking is replaced by one
                    // running from its own start to the open trip start. The replacement carries
                    // only bounds, type and duration.
                    if (lastOldEvent.type != Event.STATE_TRIP) {
                        val prevParking = events.lastOrNull { it.type == Event.STATE_PARKING }
                        if (prevParking != null) {
                            val parkingIndex = events.indexOf(prevParking)
                            val parkingType = prevParking.type
                            val parkingFrom = prevParking.from
                            val parkingTo = unitState.from?.let { unitTripPoint -> toDomainPoint(unitTripPoint) }
                            val parkingTimeDiff = ((startOpenTrip?.timeMs ?: 0L) - (prevParking.from?.timeMs ?: 0L)) / 1000
                            val parkingEditTrip = UnitEvent(
                                from = parkingFrom,
                                to = parkingTo,
                                type = parkingType,
                                diffTime = parkingTimeDiff
                            )
                            events[parkingIndex] = parkingEditTrip
                        }
                    } else {
                        // When the list ends with a trip, a parking is inserted from that trip's
                        // end to the open trip start, copying that trip's day flags.
                        val type = Event.STATE_PARKING
                        val from = lastOldEvent.to
                        val to = unitTrip.from
                        val timeDiff = ((unitTrip.from?.timeMs ?: 0L) - (lastOldEvent.to?.timeMs ?: 0L)) / 1000
                        val parkingEvent = UnitEvent(
                            from = from,
                            to = to,
                            type = type,
                            diffTime = timeDiff,
                            startedThisDay = lastOldEvent.startedThisDay,
                            finishedThisDay = lastOldEvent.finishedThisDay
                        )
                        events.add(parkingEvent)
                    }
                    events.add(unitTrip)
                }
            } else {
                // With no parking yet today, the open trip is appended on its own.
                if (unitState.state == 1 || unitState.state == 2) {
                    val from = startOpenTrip?.let { toDomainPoint(it) }
                    val to = unitState.to?.let { toDomainPoint(it) }
                    val avgSpeedWithMetrics = unitState.avgSpeedWithMetrics
                    val distanceWithMetrics = unitState.distanceWithMetrics
                    val maxSpeedWithMetrics = formatSpeedLimit(unitState.maxSpeed, unitState.avgSpeedWithMetrics)
                    val distance = unitState.distance
                    val type = Event.STATE_TRIP
                    val timeDuration =
                        if (serverClock.now() - (startOpenTrip?.timeMs ?: 0L) > 0) {
                            val firstDay = serverClock.now()
                            val secondDay = startOpenTrip?.timeMs ?: 0L
                            (firstDay - secondDay) / 1000
                        } else 0L

                    val childEvents = fullEvents
                        .filter { it.type == Event.STATE_SPEEDING && it.from?.timeMs!! > startOpenTrip?.let { startDomainPoint -> toDomainPoint(startDomainPoint) }?.timeMs!! }
                        .let { speedingEvents -> toUnitEventList(speedingEvents) }
                    val measureSystem = sessionLocal.measureSystem

                    val unitTrip = UnitEvent(
                        from = from,
                        to = to,
                        avgSpeedWithMetrics = avgSpeedWithMetrics,
                        distanceWithMetrics = distanceWithMetrics,
                        maxSpeedWithMetrics = maxSpeedWithMetrics,
                        distance = distance,
                        type = type,
                        diffTime = timeDuration,
                        track = positions,
                        startedThisDay = true,
                        childEvents = childEvents.filterNotNull(),
                        userMeasure = measureSystem,
                        isCurrentTrip = true
                    )

                    events.add(unitTrip)
                }
            }
        }
        // Iterates a filtered copy, so removing from events inside the loop is allowed; only
        // speedings whose start and end both equal a trip's are removed.
        events.filter { it.type == Event.STATE_TRIP }.forEach { trip ->
            events.removeAll {
                it.type == Event.STATE_SPEEDING &&
                        it.from?.timeMs == trip.from?.timeMs &&
                        it.to?.timeMs == trip.to?.timeMs
            }
        }
    }

    /**
     * Track of the unit's current trip, empty when the unit is not moving or loading fails
     */
    private fun loadOpenTripTrack(unitState: UnitState?): List<Position> {
        var positions: List<Position> = emptyList()
        if (unitState != null) {
            try {
                // Returns early for any state other than 1 or 2, so no positions request is made.
                if (unitState.state != 1 && unitState.state != 2) {
                    return positions
                }
                val from = unitState.from?.timeMs
                val to = unitState.to?.timeMs
                if (from != null && to != null) {
                    // The request takes seconds, so the millisecond bounds are divided by 1000.
                    val points = eventsRemote.getPositions(unitState.id, sessionLocal.sessionKey, from / 1000, to / 1000)
                    // y is passed first and x second to Position; a missing coordinate throws and
                    // is swallowed below, leaving the list empty.
                    positions = points.map { point -> Position(point.y!!, point.x!!) }
                }
            } catch (ignored: Exception) {
            }
        }
        return positions
    }

    /**
     * Start and end of the trips that cross the period bounds, or the bounds themselves
     */
    private fun getOpenEvents(unitEvents: List<Event>, from: Long, to: Long): Pair<Long?, Long?> {
        // Example: a trip from from-3600 to from+600 crosses the start, so the window starts at
        // from-3600 instead of from.
        val startTrip = findTripOverStart(unitEvents, from)
        val endTrip = findTripOverEnd(unitEvents, to)
        val openEventStart = if (startTrip != null) startTrip.from?.timeSec else from
        val openEventEnd = if (endTrip != null) endTrip.to?.timeSec else to
        return openEventStart to openEventEnd
    }

    /**
     * A trip matches only when it strictly contains the instant; one starting or ending exactly at
     * it does not.
     */
    private fun findTripOverStart(events: List<Event>, time: Long): Event? =
        events.firstOrNull {
            it.type == Event.STATE_TRIP && it.from?.timeSec!! < time && it.to?.timeSec!! > time
        }

    /**
     * Same predicate as findTripOverStart, applied to the period end.
     */
    private fun findTripOverEnd(events: List<Event>, time: Long): Event? =
        events.firstOrNull {
            it.type == Event.STATE_TRIP && it.from?.timeSec!! < time && it.to?.timeSec!! > time
        }

    /**
     * Returns "from-to" only when a trip crosses a period bound, otherwise null.
     */
    private fun getBoundaryTripsKey(events: List<Event>, from: Long, to: Long): String? =
        if (findTripOverStart(events, from) == null && findTripOverEnd(events, to) == null) null else "$from-$to"

    private fun getEngineSensors(unitId: Long): List<SensorData>? =
        itemLocal.getUnit(unitId).sensors?.filter { it.type == "engine operation" }

    /**
     * Only used to detect fuel sensor configuration changes for the cache.
     */
    private fun getFuelSensorStates(unitId: Long): List<FuelSensorState>? =
        itemLocal.getUnit(unitId).sensors
            ?.let { toSensors(it) }
            ?.filter { it.type == "fuel level" }
            ?.map { it.toFuelSensorState() }

    /**
     * Sent raw to getHistory.
     */
    private fun getFuelSensorData(unitId: Long): List<SensorData>? {
        return itemLocal.getUnit(unitId).sensors?.filter {
            val sensor = it
            sensor.type == "fuel level"
        }
    }

    private fun Sensor.toFuelSensorState(): FuelSensorState = FuelSensorState(sensorId, calcFuel)

    private fun addTotalEvent(
        tripsPerInterval: List<Event>?,
        trips: MutableList<UnitEvent>,
        from: Long,
        to: Long,
        dayOffset: Int,
        serverClock: ServerClock,
        userMeasure: Int
    ) {
        // An empty day still gets a bare total carrying only the day.
        if (trips.isEmpty()) {
            val totalEvent = toUnitEvent(Event(Event.STATE_TOTAL))
            totalEvent.currentDay = PeriodUtils.getDay(dayOffset, serverClock.now()).time
            trips.add(totalEvent)
            return
        }

        val positions: MutableList<Position> = mutableListOf()
        // Raw distances are divided by 5280 for measure systems 1 and 2, otherwise by 1000.
        val divisor = when (userMeasure) {
            1, 2 -> 5280

            else -> 1000
        }
        var totalFuelConsumption = 0.0
        var subTotalSecs = 0L

        trips.forEach { trip ->
            if (trip.type == Event.STATE_TRIP) {
                val tripFrom = trip.from?.timeSec!!
                val tripTo = trip.to?.timeSec!!
                // Counts only the part inside the period. Example: a trip started 600 s before
                // from and ending 1200 s after from counts 1200; one crossing both bounds counts
                // 86400. Null flags fall to the full trip length.
                val duration = when {
                    trip.startedThisDay == true && trip.finishedThisDay == false -> {
                        to - tripFrom
                    }

                    trip.startedThisDay == false && trip.finishedThisDay == true -> {
                        tripTo - from
                    }

                    trip.startedThisDay == false && trip.finishedThisDay == false -> {
                        86400L
                    }

                    else -> {
                        tripTo - tripFrom
                    }
                }
                subTotalSecs += duration
            }

            // consumption calculate for timeInterval
            val notFullDayTrip = (trip.type == Event.STATE_TRIP && trip.startedThisDay == true && trip.finishedThisDay == true)
            // consumption of trips crossing the period bounds
            if (notFullDayTrip || (trip.startedThisDay == false && trip.finishedThisDay == true)
                || (trip.startedThisDay == true && trip.finishedThisDay == false)
            ) {
                trip.childEvents?.forEach {
                    if (it != null && it.type == Event.FUEL_CONSUMPTION) {
                        val consumption = it.totalConsumption
                        if (consumption != null && consumption > 0.0) {
                            totalFuelConsumption += consumption
                        }
                    }
                }
            }
        }

        // Any trip crossing a bound switches the distance source to tripsPerInterval instead of
        // the listed trips.
        val closeLinkedOpenTrip = trips.firstOrNull { trip ->
            (trip.type == Event.STATE_TRIP && trip.startedThisDay == false)
                    || (trip.type == Event.STATE_TRIP && trip.finishedThisDay == false)
        }
        var suffix = ""
        var subTotalDistance = 0.0
        if (closeLinkedOpenTrip != null) {
            // distance comes from the trips of the whole day interval
            tripsPerInterval?.let { tripsByDayInterval ->
                toUnitEventsBySpeeding(tripsByDayInterval).forEach { subTotal ->
                    if (subTotal.type == Event.STATE_TRIP && subTotal.from != null && subTotal.to != null) {
                        subTotalDistance += subTotal.distance!!.toDouble()
                        if (suffix.isEmpty()) {
                            // The unit suffix is the second word of distanceWithMetrics. Example:
                            // "12.5 km" gives "km". A value without a space throws.
                            suffix = subTotal.distanceWithMetrics!!.split(" ")[1]
                        }
                        positions.addAll(subTotal.track)
                    }
                }
            }
            // today's last trip may be the current one
            if (dayOffset == 0 && trips.last().type == Event.STATE_TRIP) {
                val lastTrip = trips.last()
                subTotalDistance += lastTrip.distance!!.toDouble()
                if (suffix.isEmpty()) {
                    suffix = lastTrip.distanceWithMetrics!!.split(" ")[1]
                }
                positions.addAll(lastTrip.track)
            }
        } else {
            // Without boundary trips, only listed trips with a start point contribute.
            trips.forEach { subTotal ->
                if (subTotal.type == Event.STATE_TRIP && subTotal.from != null) {
                    subTotalDistance += subTotal.distance!!.toDouble()
                    if (suffix.isEmpty()) {
                        suffix = subTotal.distanceWithMetrics!!.split(" ")[1]
                    }
                    positions.addAll(subTotal.track)
                }
            }
        }
        // Example: 12345 / 1000 = 12.345, which is 10 or more, so it prints "12"; 3456 / 1000
        // prints "3.46".
        val distance = subTotalDistance / divisor
        val pattern = if (distance >= 10.0) "%.0f" else "%.2f"
        // minutes of the day without trips
        val subTotalIdleMinutes = if (subTotalSecs / 3600 < 24) {
            val dayMinutes = if (dayOffset == 0) PeriodUtils.getMinutesOfDay(serverClock) - 1 else 1440L
            val tripMinutes = subTotalSecs / 60
            if (dayMinutes >= tripMinutes) dayMinutes - tripMinutes else 0L
        } else {
            0L
        }
        // Systems 1 and 2 give distance per fuel unit, systems 0 and 3 give fuel per 100 distance
        // units. Example: distance 200 and fuel 16 give 12.5 or 8.0.
        val subTotalConsumption: Double =
            when (userMeasure) {
                1, 2 -> when {
                    totalFuelConsumption == 0.0 -> 0.0
                    else -> distance / totalFuelConsumption
                }

                0, 3 -> when {
                    totalFuelConsumption == 0.0 -> 0.0
                    else -> 100 / (distance / totalFuelConsumption)
                }

                else -> 0.0
            }

        // Totals carry zero-time points with no coordinates.
        val subTotalFrom = Point(0L, null, null)
        val subTotalTo = Point(0L, null, null)
        val subTotalMeters = pattern.format(distance)
        val subTotal = "$subTotalMeters $suffix"
        val totalEvent = Event(
            Event.STATE_TOTAL,
            from = subTotalFrom,
            to = subTotalTo,
            distanceWithMetrics = subTotal
        )
        // Idle and trip times are passed in milliseconds; consumption is rounded to one decimal,
        // so 8.04 becomes 80.4, then 80, then 8.0.
        val subTotalItem = toUnitEventWithTimes(
            totalEvent,
            subTotalIdleMinutes * 60 * 1000,
            subTotalSecs * 1000,
            positions,
            totalFuelConsumption,
            (subTotalConsumption * 10).roundToInt() / 10.0,
            sessionLocal.measureSystem
        )
        subTotalItem.currentDay = PeriodUtils.getDay(dayOffset, serverClock.now()).time
        trips.add(subTotalItem)
    }

    private fun addTotalIgnitionEvent(
        trips: MutableList<UnitEvent>,
        from: Long,
        to: Long,
        dayOffset: Int,
        serverClock: ServerClock
    ) {
        val subIgnition: MutableList<Triple<Long, String, Long>> = mutableListOf()
        val events = trips.filter { it.type == Event.STATE_IGNITION }
        // Groups ignitions by sensorId in order of first appearance; all events of one sensor end
        // up in one list.
        val sensorToEvents = events
            .associate { event -> event.sensorId to events.filter { it.sensorId == event.sensorId } }
        // Only the first three sensors get a total.
        sensorToEvents.values.take(3).forEach { sensorEvents ->
            var totalDuration = 0L
            sensorEvents.forEach { event ->
                val start = event.from?.timeSec!!
                val end = event.to?.timeSec!!
                // an ignition covering the whole period counts as a full day
                var duration = 86400L
                when {
                    (event.startedThisDay == false && event.finishedThisDay == true) -> {
                        duration = end - from
                    }

                    event.startedThisDay == true && event.finishedThisDay == false -> {
                        duration = to - start
                    }

                    else -> {
                        // Covers events with both flags true or null. Starting at or before from
                        // and ending before to counts end - start; ending at or after to keeps
                        // 86400. Starting after from counts end - start.
                        if (event.from?.timeSec!! <= from) {
                            if (event.to?.timeSec!! < to) {
                                duration = end - start
                            }
                        } else {
                            duration = end - start
                        }
                    }
                }
                totalDuration += duration
            }
            // Summed overlapping durations are capped at one day.
            if (totalDuration > 86400L) totalDuration = 86400L
            // Needs sensorId and sensorName, which assignSensorNames sets only for ignitions of
            // engine operation sensors.
            subIgnition.add(Triple(sensorEvents.first().sensorId!!, sensorEvents.first().sensorName!!, totalDuration))
        }

        val subTotalIgnitionItem = toUnitEvent(
            Event(
                Event.STATE_TOTAL_IGNITION,
                from = Point(0L, null, null),
                to = Point(0L, null, null),
                ignitionTotals = subIgnition
            )
        )
        subTotalIgnitionItem.currentDay = PeriodUtils.getDay(dayOffset, serverClock.now()).time

        trips.add(subTotalIgnitionItem)
    }

    private fun markTotalRegisteredEvent(events: MutableList<UnitEvent>) {
        // Relabels the first registered event in place, so it doubles as the total and no new
        // event is added.
        val isRegistered = events.firstOrNull { it.type == Event.STATE_REGISTERED_EVENT }
        isRegistered?.run {
            type = Event.STATE_TOTAL_REGISTERED_EVENT
        }
    }

    private fun removeOutsideRange(
        unitEvent: MutableList<UnitEvent>,
        from: Long,
        to: Long
    ) {
        // Parkings are kept when their end lies in [from+1, to). Other non-trip events are kept
        // when their start does, so an event ending exactly at to, or starting at or before from,
        // is removed.
        unitEvent.removeAll {
            when {
                it.type == Event.STATE_PARKING -> {
                    val value = it.to?.timeSec ?: 0L
                    from + 1 > value || value >= to
                }

                // A trip ending inside the period is kept. Otherwise it is removed only if its
                // start is also outside and it ends by from or starts at or after to. Example: a
                // trip spanning the whole period is kept.
                it.type == Event.STATE_TRIP -> {
                    val timeFrom = it.from?.timeSec ?: 0L
                    val timeTo = it.to?.timeSec ?: 0L
                    val checkTripToInGeoZone = from + 1 > timeTo || timeTo >= to
                    if (checkTripToInGeoZone) {
                        val checkTripFromInGeoZone = from + 1 > timeFrom || timeFrom >= to
                        checkTripFromInGeoZone && (from + 1 > timeTo || timeFrom >= to)
                    } else {
                        checkTripToInGeoZone
                    }
                }

                else -> {
                    val timeFrom = it.from?.timeSec ?: 0L
                    from + 1 > timeFrom || timeFrom >= to
                }
            }
        }
    }

    private fun filterHistoryByTrips(
        events: MutableList<UnitEvent>,
        from: Long,
        to: Long
    ): Boolean {
        // A trip counts when its start or end lies in [from+1, to).
        val hasAnyTripInInterval = events.any { event ->
            event.type == Event.STATE_TRIP && (
                    event.to?.timeSec!! in (from + 1) until to
                            || event.from?.timeSec!! in (from + 1) until to
                    )
        }

        // Runs before parkings may be removed, so durations are filled even for parkings that are
        // then removed.
        fillEventsDuration(events)
        if (!hasAnyTripInInterval) {
            events.removeAll { it.type == Event.STATE_PARKING }
        }
        return hasAnyTripInInterval
    }

    /**
     * Ignition time inside each parking, by the ignition events of the first engine sensor
     */
    private fun fillEventsDuration(
        events: List<UnitEvent>
    ) {
        val ignitions = events.filter { it.type == Event.STATE_IGNITION }
        if (ignitions.isEmpty()) return

        // LinkedHashMap keeps first-seen order, so first() below is the sensor of the earliest
        // listed ignition. Ignitions without sensorId are skipped; when parkings exist, at least
        // one must carry one.
        val ignitionsBySensor = LinkedHashMap<Long, MutableList<UnitEvent>>()
        for (ignition in ignitions) {
            ignition.sensorId?.let { sensorId ->
                if (ignitionsBySensor[sensorId] == null) {
                    ignitionsBySensor[sensorId] = mutableListOf(ignition)
                } else {
                    ignitionsBySensor[sensorId]?.add(ignition)
                }
            }
        }

        for (event in events) {
            if (event.type == Event.STATE_PARKING) {
                var timeDuration = 0L
                // Here parkingFrom and parkingTo hold the ignition's bounds, and from and to the
                // parking's. Example: parking 100–200 with ignition 150–300 matches only
                // startBeforeThenEndInside and adds 50.
                ignitionsBySensor.entries.first().value.forEach { parkingEvent ->
                    val parkingFrom = parkingEvent.from?.timeSec!!
                    val parkingTo = parkingEvent.to?.timeSec!!
                    val from = event.from?.timeSec!!
                    val to = event.to?.timeSec!!
                    val fullParking = parkingFrom <= from && parkingTo >= to
                    if (fullParking) {
                        timeDuration += to - from
                    }
                    val startBeforeThenEndInside =
                        from <= parkingFrom && parkingFrom < to && parkingTo >= to
                    if (startBeforeThenEndInside) {
                        timeDuration += to - parkingFrom
                    }
                    val intersectAtTheBeginning =
                        parkingFrom <= from && from + 1 <= parkingTo && parkingTo <= to
                    if (intersectAtTheBeginning) {
                        timeDuration += parkingTo - from
                    }
                    val intersectAtTheEnd = parkingFrom >= from && parkingTo <= to
                    if (intersectAtTheEnd) {
                        timeDuration += parkingTo - parkingFrom
                    }
                }
                event.ignitionDuration = timeDuration
            }
        }
    }

    /**
     * Keeps consumption events of fuel sensors with fuel calculation and fills trip totals
     */
    private fun applyFuelConsumption(
        unitId: Long,
        fuelConsumptions: List<Pair<ConsumptionInterval, List<Event>>>,
        events: MutableList<UnitEvent>
    ) {
        // A null calcFuel passes the != 0 check, so such sensors are kept.
        val fuelSensors = itemLocal.getUnit(unitId).sensors
            ?.let { toSensors(it) }
            ?.filter { sensor -> sensor.type == "fuel level" && sensor.calcFuel != 0 }
            ?.map { sensor -> sensor.sensorId }
        // Without a qualifying sensor, no consumption is attached to any trip.
        if (fuelSensors.isNullOrEmpty()) return

        val fillingFuelSensors = fuelConsumptions.map { consumption ->
            consumption.first to consumption.second.filter { fuelSensors.contains(it.sensorId) }
        }
        calculateFuelTotals(fillingFuelSensors, events)
    }

    private fun calculateFuelTotals(
        fuelConsumptions: List<Pair<ConsumptionInterval, List<Event>>>,
        events: List<UnitEvent>
    ) {
        for (consumption in fuelConsumptions) {
            // The interval is matched to an event of any type by an exact start second. Unmatched
            // intervals build children that are then discarded, because trip is null.
            val trip = events.firstOrNull { it.from?.timeSec == consumption.first.start }
            val childEvents: MutableList<UnitEvent?>? =
                if (trip?.childEvents.isNullOrEmpty()) mutableListOf() else trip?.childEvents?.toMutableList()

            val consumptionEvents = toUnitEventList(consumption.second)
            var totalConsumption = 0.0
            for (consumptionEvent in consumptionEvents) {
                totalConsumption += consumptionEvent?.totalConsumption ?: 0.0
            }

            val measureSystem = sessionLocal.measureSystem
            val divisor = when (measureSystem) {
                1, 2 -> 5280
                else -> 1000
            }
            // A missing trip or distance gives 0.
            val distance = trip?.distance?.let { it.toDouble() / divisor } ?: 0.0
            val consumptionPerDistance = when (measureSystem) {
                0 -> 100 / (distance / totalConsumption)
                1, 2 -> distance / totalConsumption
                3 -> 100 / (distance / totalConsumption)
                else -> 0.0
            }

            // All consumption of the interval is summed onto its first event, and only that event
            // is added as a child; the rest are not kept.
            if (consumptionEvents.isNotEmpty()) {
                consumptionEvents.first()?.let {
                    it.totalConsumption = totalConsumption
                    it.consumptionPerDistance = consumptionPerDistance
                    it.userMeasure = measureSystem
                    childEvents?.add(it)
                }
            }
            childEvents?.forEach { it?.userMeasure = measureSystem }
            // Children are ordered by start second, so the consumption entry sits among speedings
            // by time.
            childEvents?.sortBy { it?.from?.timeSec }
            trip?.childEvents = childEvents?.filterNotNull()
        }
    }

    private fun addAlarmEvents(unitId: Long, events: MutableList<Event>, backendEvents: List<Event>) {
        // events other than LLS and thefts
        events.addAll(
            backendEvents.filter { it.type != Event.STATE_LLS && it.type != Event.STATE_THEFT }
        )
        val fuelSensors = itemLocal.getUnit(unitId).sensors
            ?.let { toSensors(it) }
            ?.filter { sensor -> sensor.type == "fuel level" && sensor.calcFuel != 0 }
            ?.map { sensor -> sensor.sensorId }
        // LLS and theft events are kept only for fuel sensors with calculation enabled; with no
        // such sensor, none are added.
        val llsAndTheftEvents = backendEvents.filter { it.type == Event.STATE_LLS || it.type == Event.STATE_THEFT }
        if (!fuelSensors.isNullOrEmpty()) {
            // only sensors with fuel calculation
            val fillingFuelSensors = llsAndTheftEvents.filter {
                fuelSensors.contains(it.sensorId)
            }
            events.addAll(fillingFuelSensors)
        }
    }

    private fun getHistoryData(
        unitId: Long,
        events: List<Event>,
        from: Long,
        to: Long,
        limitSpeed: Int?,
        speedUnits: Int?,
    ): HistoryData {
        val unitEvents = events.filter { it.type == Event.STATE_TRIP }.toMutableList()
        // Only trips are passed, so only trips can widen the window.
        val (openEventStart, openEventEnd) = getOpenEvents(unitEvents, from, to)
        // This flag is true only when the session is not recording and the unit is hidden for this
        // user and server.
        val cache =
            !sessionLocal.isRecording && appSettingsLocal.isUnitHidden(sessionLocal.userId, EndpointConfig.getServerUrl())

        // history is requested 30 hours around the trips crossing the period bounds
        return historyRemote.getHistory(
            unitId,
            openEventStart!! - 30 * 60 * 60,
            from,
            openEventEnd!! + 30 * 60 * 60,
            sessionLocal.measureSystem,
            getBoundaryTripsKey(events, from, to),
            resolveLimitType(limitSpeed, speedUnits),
            resolveSpeedLimitWithUnits(speedUnits),
            getFuelSensorData(unitId),
            getTripsKey(toUnitEventsBySpeeding(events).filter { it.type == Event.STATE_TRIP }),
            sessionLocal.sessionKey,
            cache
        )
    }

    private fun applyLimitToEvents(
        events: MutableList<Event>,
        speedings: List<Event>?,
        limitSpeed: Int?,
        speedUnits: Int?,
        minimalStoppingTime: Int?
    ) {
        if (events.isEmpty()) return
        // A null or non-zero limitSpeed nests the loaded speedings under trips. A limitSpeed of 0
        // uses the server speedings with speedUnits as limit instead, and returns early when
        // speedUnits is 0.
        if (limitSpeed == null || limitSpeed != 0) {
            assignChildEventsForTrips(events)
        } else {
            if (speedUnits != null && speedUnits == 0) return
            // Requires speedUnits and minimalStoppingTime to be non-null whenever limitSpeed is 0.
            assignChildEvents(speedings, events, speedUnits!!, minimalStoppingTime!!)
        }
    }

    private fun resolveLimitType(limitSpeed: Int?, speedUnits: Int?): Int {
        // Example: null gives 1, limitSpeed 0 with speedUnits 0 gives -1, and any other value
        // passes through.
        val slimit = limitSpeed ?: 1
        return if (limitSpeed == 0 && speedUnits == 0) -1 else slimit
    }

    private fun resolveSpeedLimitWithUnits(speedLimit: Int?): Double {
        if (speedLimit == null) return 0.0
        var factor = 0.0
        try {
            // A failing displayFactor conversion leaves the factor at 0, which skips the
            // conversion.
            factor = sessionLocal.displayFactor.toDouble()
        } catch (e: Exception) {
        }
        // Example: factor 1.0 with measure system 1 turns 60 into 96.56; a factor above 1.285 or
        // equal to 0 returns the value unchanged.
        if (!(factor > 1.285) && factor != 0.0) {
            val measureSystem = sessionLocal.measureSystem
            return if (measureSystem != 1 && measureSystem != 2) {
                speedLimit.toDouble()
            } else {
                speedLimit * 1.609344
            }
        }
        return speedLimit.toDouble()
    }

    private fun getTripsKey(
        tripsByDayInterval: List<UnitEvent>
    ): String {
        var key = ""
        tripsByDayInterval.forEachIndexed { i, trip ->
            val t = trip.from?.timeSec
            val t1: Long? = trip.to?.timeSec
            // Builds "start-end" pairs joined by "|". Example: "100-200|300-400". A missing bound
            // is rendered as "null".
            key = "$key$t-$t1"
            if (i != tripsByDayInterval.size - 1) {
                key += "|"
            }
        }
        return key
    }

    private fun appendAll(
        events: List<UnitEvent>,
        trips: MutableList<UnitEvent>
    ) {
        trips.addAll(events)
    }

    private fun assignChildEvents(
        speedings: List<Event>?,
        trips: List<Event>,
        selectedUnitSpeed: Int,
        minimalStoppingTime: Int
    ) {
        // Mutates every server speeding, even those left out of all trips.
        speedings?.forEach { it.limit = selectedUnitSpeed }
        trips.forEach { trip ->
            if (trip.type == Event.STATE_TRIP) {
                val child = speedings?.filter {
                    val condition: Boolean =
                        if (trip.isSpeedingInTrip(it)) {
                            // Only speedings inside the trip that last at least
                            // minimalStoppingTime seconds are kept. A null speedings list leaves
                            // childEvents null.
                            val totalDuration: Long? = it.to?.timeSec?.let { end -> end - it.from?.timeSec!! }
                            totalDuration!! >= minimalStoppingTime
                        } else {
                            false
                        }
                    condition
                }
                trip.childEvents = child
            }
        }
    }

    private fun assignChildEventsForTrips(events: MutableList<Event>) {
        events.forEach { trip ->
            if (trip.type == Event.STATE_TRIP) {
                // A speeding inside two overlapping trips is attached to both.
                trip.childEvents = events.filter { trip.isSpeedingInTrip(it) }
            }
        }
        // speedings stay only as children of their trips
        events.filter { it.type == Event.STATE_TRIP }.forEach { trip ->
            events.removeAll { trip.isSpeedingInTrip(it) }
        }
    }

    /**
     * Bounds are inclusive in milliseconds; the !! requires start and end on the speeding and on
     * the receiver.
     */
    private fun Event.isSpeedingInTrip(event: Event?): Boolean {
        if (event != null && event.type == Event.STATE_SPEEDING) {
            if (event.from?.timeMs!! >= this.from?.timeMs!!) {
                if (event.to?.timeMs!! <= this.to?.timeMs!!) {
                    return true
                }
            }
        }
        return false
    }

    private fun assignSensorNames(trips: List<UnitEvent>, unitId: Long) {
        getEngineSensors(unitId)?.forEach { sensorData ->
            trips.forEach { unitEvent ->
                if (unitEvent.type == Event.STATE_IGNITION && unitEvent.sensorId == sensorData.sensorId) {
                    // Only ignitions whose sensorId matches an engine operation sensor get a name;
                    // the others keep sensorName unchanged.
                    unitEvent.sensorName = sensorData.name
                }
            }
        }
    }

    private fun fillEventsLocation(events: MutableList<UnitEvent>, serverClock: ServerClock, dayOffset: Int) {
        events.forEach { event ->
            fillEventLocation(event, serverClock, dayOffset)
            event.childEvents?.forEach {
                // Requires every child to be non-null at this point.
                fillEventLocation(it!!, serverClock, dayOffset)
            }
        }
    }

    private fun fillEventLocation(event: UnitEvent, serverClock: ServerClock, dayOffset: Int) {
        event.longitude = event.from?.longitude
        event.latitude = event.from?.latitude
        val eventTime = event.from?.timeMs ?: event.to?.timeMs
        // The clock is looked up for the event's own time; events without any time use the shared
        // snapshot.
        val serverClockVar = if (eventTime != null) sessionLocal.getServerClock(eventTime) else serverClock
        event.serverTime = ServerTime(
            serverClockVar.serverOffset(),
            serverClockVar.serverZone()
        )
        event.offsetFromNow = dayOffset
    }

    private fun buildParkingEvents(events: MutableList<Event>, previousEvent: Event?, from: Long, to: Long): MutableList<Event> {
        val parkingEvents = mutableListOf<Event>()
        events.forEachIndexed { index, event ->
            if (event.type == Event.STATE_TRIP && events.size > index + 1) {
                if (events[index + 1].type == Event.STATE_TRIP) {
                    val parkingEvent = Event(Event.STATE_PARKING, from = event.to, to = events[index + 1].from)
                    parkingEvents.add(parkingEvent)
                }
            }
        }
        events.sortBy { it.from?.timeMs }
        // parking from the period start till the first trip
        val startTrip = events.firstOrNull { it.type == Event.STATE_TRIP }
        // A start parking runs from 1 ms before the period start to 1 ms before the first trip. A
        // start coordinate of exactly 0.0 is replaced by the previous event's end coordinate.
        if (startTrip?.startedThisDay == true) {
            val parkingFrom = Point(
                1000 * from - 1,
                if (startTrip.from?.y == 0.0) previousEvent?.to?.y else startTrip.from?.y,
                if (startTrip.from?.x == 0.0) previousEvent?.to?.x else startTrip.from?.x
            )
            val parkingTo = Point(
                startTrip.from?.timeMs?.minus(1),
                startTrip.from?.y,
                startTrip.from?.x,
            )
            val parkingEvent = Event(
                Event.STATE_PARKING,
                from = parkingFrom,
                to = parkingTo,
                startedThisDay = false
            ).apply {
                firstAfterNothing = previousEvent == null
            }
            parkingEvents.add(parkingEvent)
        }
        // parking from the last trip till the period end
        val finishTrip = events.lastOrNull { it.type == Event.STATE_TRIP }
        // An end parking runs from the last trip's end to the period end and is marked
        // noTripsFurther.
        if (finishTrip?.finishedThisDay == true) {
            val parkingFrom = Point(
                finishTrip.to?.timeMs,
                finishTrip.to?.y,
                finishTrip.to?.x
            )
            val parkingTo = Point(
                1000 * to,
                finishTrip.to?.y,
                finishTrip.to?.x,
            )
            val parkingEvent = Event(Event.STATE_PARKING, from = parkingFrom, to = parkingTo).apply {
                noTripsFurther = true
            }

            parkingEvents.add(parkingEvent)
        }
        return parkingEvents
    }

    private fun adjustIgnitionEvents(
        domainEvents: MutableList<UnitEvent>,
        to: Long,
        events: MutableList<Event>,
        backendEvents: MutableList<Event>,
        unitId: Long
    ) {
        // Looks for the parking ending exactly at to, which is the end parking built by
        // buildParkingEvents.
        val lastParking = domainEvents.firstOrNull { it.type == Event.STATE_PARKING && it.to?.timeSec == to }
        // True when no loaded trip ends after the period end.
        val distinctTrips = events.none { it.type == Event.STATE_TRIP && it.to?.timeSec!! > to }
        val actualIgnition: MutableList<UnitEvent> =
            toUnitEventsBySpeeding(
                backendEvents
                    .filter {
                        // backendEvents is the merged list; only ignitions strictly spanning to
                        // are taken.
                        it.type == Event.STATE_IGNITION &&
                                it.from?.timeSec!! < to &&
                                it.to?.timeSec!! > to
                    }
            ).toMutableList()
        actualIgnition.forEach {
            if (lastParking != null) {
                // Ignitions that started at or before that parking's start are moved to 1 ms
                // before the period end and flagged.
                if (it.from?.timeSec!! <= lastParking.from?.timeSec!!) {
                    it.from?.timeMs = 1000 * to - 1
                    it.ignitionStartedBeforeLastParking = true
                }
            }
        }
        assignSensorNames(actualIgnition, unitId)
        // Ignitions are added only when the end parking exists and no trip crosses to.
        if (lastParking != null && distinctTrips) {
            if (actualIgnition.isNotEmpty()) {
                domainEvents.addAll(actualIgnition)
            }
        }
    }

    private fun findLastEventBefore(events: List<Event>, from: Long): Event? {
        // Takes the last match in list order; events without an end count as 0 and always match.
        return events.lastOrNull { event -> (event.to?.timeSec ?: 0L) < from }
    }

    private fun resolvePeriodRange(serverClock: ServerClock, dayOffset: Int): Pair<Long, Long> {
        val (start, end) = PeriodUtils.getPeriod(dayOffset, serverClock)
        return start to end
    }
}
