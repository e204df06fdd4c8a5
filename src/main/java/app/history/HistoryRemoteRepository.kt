/*
 * Builds one batch per request, sends it with the session id to the base URL, and reads each
 * call's answer back by its key. getHistory adds up to five keyed calls: two always, and three
 * that depend on boundaryTripsKey, on fuel sensors together with trip intervals, and on
 * registeredEvents. It then parses the results into the parts of HistoryData. loadTrips serves
 * both trip lookups with a single trips call. Each result passes through JsonObjectParser, and one
 * Gson instance decodes the nested lists and maps.
 */
package app.history

import app.mapping.toIgnitionEvent
import app.mapping.toLlsEvents
import app.mapping.toFuelEvents
import app.mapping.toRegisteredEvent
import app.mapping.toSpeedingEvent
import app.mapping.toSpeedingEventFromTrip
import app.mapping.toTripEvents
import app.network.UrlHelper
import app.request.MessageFilter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.HistoryData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.remote.model.FuelSensorSummary
import com.jalberix.bravaro.remote.model.Ignition
import com.jalberix.bravaro.remote.model.Lls
import com.jalberix.bravaro.remote.model.Speeding
import com.jalberix.bravaro.remote.model.Trip
import com.jalberix.bravaro.remote.parser.history.RegisteredEvent
import remote.batch.BatchBuilder
import remote.batch.BatchClient
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.ResponseHandler
import remote.client.Result

/**
 * [HistoryRemote] over the server's events service, in the family of events/update_units and events/check_updates
 * whose detectors (trips, lls, ignition, ...) the app already uses: events/load detects a unit's events over an
 * interval from its messages, events/get answers from the events the server keeps for the session. The events
 * registered for the unit (its notification events, when [getHistory] asks for them) come from messages/load_interval
 * (event messages). All calls of one history go in one core/batch.
 */
class HistoryRemoteRepository(
    private val batchClient: BatchClient,
    private val urlHelper: UrlHelper
) : ResponseHandler(), HistoryRemote {

    /**
     * This one instance decodes every nested list and map in the results.
     */
    private val gson = Gson()

    /**
     * The two trip lookups differ only in the service name handed to loadTrips.
     */
    override fun getEventsOnline(unitId: Long, from: Long, to: Long, measureSystem: Int, sid: String): MutableList<Event> =
        loadTrips(SVC_LOAD, unitId, from, to, measureSystem, sid)

    override fun getEventsCached(unitId: Long, from: Long, to: Long, measureSystem: Int, sid: String): MutableList<Event> =
        loadTrips(SVC_GET, unitId, from, to, measureSystem, sid)

    override fun getHistory(
        unitId: Long,
        historyFrom: Long,
        from: Long,
        historyTo: Long,
        measureSystem: Int,
        boundaryTripsKey: String?,
        limitType: Int,
        speedLimit: Double,
        fuelSensors: List<SensorData>?,
        tripsKey: String,
        sid: String,
        registeredEvents: Boolean
    ): HistoryData {
        // History always runs detection over the unit's messages, never over the events kept for
        // the session.
        val svc = SVC_LOAD
        // Null fuelSensors give an empty list. The lls detector then gets an empty sensors array,
        // and the fuel call is skipped.
        val fuelSensorIds = fuelSensors.orEmpty().map { it.sensorId }
        // E.g. "100-200|300-400" gives two intervals, 100..200 and 300..400; parts that cannot be
        // parsed are dropped.
        val intervals = parseIntervals(tripsKey)
        // Only the first interval of boundaryTripsKey is used. A null key or one with no parsable
        // interval means no KEY_TRIPS call.
        val boundary = boundaryTripsKey?.let { parseIntervals(it).firstOrNull() }

        val batch = BatchBuilder()
        // speedings, fuel level events and ignition around the period
        batch.addKeyedCall(svc, KEY_EVENTS, params(unitId, historyFrom, historyTo, measureSystem).apply {
            // Speedings, fuel level and ignition share one call, and their answers come back under
            // the detector names.
            add("detectors", JsonObject().apply {
                add(DETECTOR_SPEEDINGS, speedingsDetector(limitType, speedLimit))
                add(DETECTOR_LLS, JsonObject().apply { add("sensors", ids(fuelSensorIds)) })
                add(DETECTOR_IGNITION, JsonObject())
            })
        }, JsonObjectParser())
        // the trips over the speed limit, as the speedings of the custom limit
        batch.addKeyedCall(svc, KEY_LIMITED, params(unitId, historyFrom, historyTo, measureSystem).apply {
            add("detectors", JsonObject().apply {
                // This call covers the same interval as KEY_EVENTS but runs only the trips
                // detector, with speedLimit sent as minSpeed.
                add(DETECTOR_TRIPS, JsonObject().apply { addProperty("minSpeed", speedLimit) })
            })
        }, JsonObjectParser())
        // the trips within the day interval, for the totals of trips crossing its bounds
        if (boundary != null) {
            // This call uses the boundary interval's own bounds rather than historyFrom and
            // historyTo.
            batch.addKeyedCall(svc, KEY_TRIPS, params(unitId, boundary.start, boundary.end, measureSystem).apply {
                add("detectors", JsonObject().apply { add(DETECTOR_TRIPS, JsonObject()) })
            }, JsonObjectParser())
        }
        // fuel consumption of each trip
        if (fuelSensorIds.isNotEmpty() && intervals.isNotEmpty()) {
            // The outer interval is historyFrom..historyTo; the trip intervals inside it select
            // what the fuel detector sums.
            batch.addKeyedCall(svc, KEY_FUEL, params(unitId, historyFrom, historyTo, measureSystem).apply {
                add("detectors", JsonObject().apply {
                    add(DETECTOR_FUEL, JsonObject().apply {
                        add("sensors", ids(fuelSensorIds))
                        add("intervals", JsonArray().apply {
                            // Each interval is sent as a two-element array, e.g. [100,200].
                            intervals.forEach { add(JsonArray().apply { add(it.start); add(it.end) }) }
                        })
                    })
                })
            }, JsonObjectParser())
        }
        // events registered for the unit
        if (registeredEvents) batch.addKeyedCall(SVC_MESSAGES, KEY_REGISTERED, JsonObject().apply {
            addProperty("itemId", unitId)
            // This starts at from, not historyFrom, so registered events cover from..historyTo.
            addProperty("timeFrom", from)
            addProperty("timeTo", historyTo)
            // flags equal to flagsMask select only event messages.
            addProperty("flags", MessageFilter.EVENTS.value)
            addProperty("flagsMask", MessageFilter.EVENTS.value)
            addProperty("loadCount", Int.MAX_VALUE)
        }, JsonObjectParser())

        // One round trip carries every call. The whole batch result is unwrapped first, then each
        // call's result is unwrapped by its key.
        val result = unwrap(batchClient.sendBatch(urlHelper.getBaseUrl(), batch, sid))
        val events = unwrap(result.findByKey(KEY_EVENTS) as Result<JsonObject>)
        val limited = unwrap(result.findByKey(KEY_LIMITED) as Result<JsonObject>)
        // The optional keys are read through ?.let, because their calls may not have been added to
        // the batch.
        val trips = result.findByKey(KEY_TRIPS)?.let { unwrap(it as Result<JsonObject>) }
        val fuel = result.findByKey(KEY_FUEL)?.let { unwrap(it as Result<JsonObject>) }
        val registered = result.findByKey(KEY_REGISTERED)?.let { unwrap(it as Result<JsonObject>) }

        // Speeding, fuel level and ignition events are gathered into one list, in that order.
        val alarms = mutableListOf<Event>()
        alarms.addAll(parseList<Speeding>(events, DETECTOR_SPEEDINGS, SPEEDINGS).map { it.toSpeedingEvent() })
        // The sensor id keys arrive as strings and become Long before mapping.
        alarms.addAll(parseSensorMap<List<Lls>>(events, DETECTOR_LLS, LLS).toLlsEvents())
        // The sensor id arrives only as the map key, so it is copied into each Ignition before
        // mapping.
        parseSensorMap<List<Ignition>>(events, DETECTOR_IGNITION, IGNITIONS).forEach { (sensorId, ignitions) ->
            ignitions.forEach { ignition ->
                ignition.sensorId = sensorId
                alarms.add(ignition.toIgnitionEvent())
            }
        }

        // Null when the fuel call was not made. Otherwise there is one pair per trip interval, in
        // the order of tripsKey.
        val consumptions = fuel?.let { json ->
            intervals.map { interval ->
                val key = "${interval.start}-${interval.end}"
                // A missing interval gives an empty map. Sensor id keys are converted from strings
                // to Long.
                val summaries: Map<Long, FuelSensorSummary> = json.getAsJsonObject(DETECTOR_FUEL)?.get(key)
                    ?.let { gson.fromJson<Map<String, FuelSensorSummary>>(it, FUEL_SUMMARIES) }
                    ?.mapKeys { it.key.toLong() }
                    ?: emptyMap()
                interval to summaries.toFuelEvents()
            }
        }

        // tripsByDayIntervalForTotal stays null without a boundary interval. registeredEvents is
        // empty when those messages were not requested.
        return HistoryData(
            llsAndSpeedingAndIgnitionEvents = alarms,
            tripsAsSpeedings = parseList<Trip>(limited, DETECTOR_TRIPS, TRIPS).map { it.toSpeedingEventFromTrip() },
            fuelConsumptionsByIntervals = consumptions,
            tripsByDayIntervalForTotal = trips?.let { parseList<Trip>(it, DETECTOR_TRIPS, TRIPS).toTripEvents() },
            registeredEvents = registered?.getAsJsonArray("messages")
                ?.map { gson.fromJson(it, RegisteredEvent::class.java).toRegisteredEvent() }
                ?: emptyList()
        )
    }

    /**
     * Sends a batch with just the trips detector over from..to, using the given service.
     */
    private fun loadTrips(svc: String, unitId: Long, from: Long, to: Long, measureSystem: Int, sid: String): MutableList<Event> {
        val batch = BatchBuilder().addKeyedCall(svc, KEY_TRIPS, params(unitId, from, to, measureSystem).apply {
            add("detectors", JsonObject().apply { add(DETECTOR_TRIPS, JsonObject()) })
        }, JsonObjectParser())
        val result = unwrap(batchClient.sendBatch(urlHelper.getBaseUrl(), batch, sid))
        val json = unwrap(result.findByKey(KEY_TRIPS) as Result<JsonObject>)
        // The result is copied into a MutableList because the interface returns one.
        return parseList<Trip>(json, DETECTOR_TRIPS, TRIPS).toTripEvents().toMutableList()
    }

    /**
     * These are the base parameters every events call shares; the callers add their detectors to
     * them.
     */
    private fun params(unitId: Long, from: Long, to: Long, measureSystem: Int) = JsonObject().apply {
        addProperty("itemId", unitId)
        addProperty("timeFrom", from)
        addProperty("timeTo", to)
        addProperty("measure", measureSystem)
    }

    // limitType -1: no limit of the unit, the speedings over speedLimit (km/h); else the unit's own limit
    private fun speedingsDetector(limitType: Int, speedLimit: Double) = JsonObject().apply {
        addProperty("limitType", limitType)
        addProperty("speedLimit", speedLimit)
    }

    /**
     * Converts the ids into a JSON array in the order given.
     */
    private fun ids(ids: List<Long>) = JsonArray().apply { ids.forEach { add(it) } }

    // "from-to|from-to" (seconds) as the code builds the trips keys
    private fun parseIntervals(key: String): List<ConsumptionInterval> =
        key.split("|").mapNotNull { part ->
            val bounds = part.split("-")
            // A part without a second bound, or with a bound that is not a number, gives null and
            // is dropped.
            val start = bounds.getOrNull(0)?.toLongOrNull()
            val end = bounds.getOrNull(1)?.toLongOrNull()
            if (start != null && end != null) ConsumptionInterval(start, end) else null
        }

    /**
     * A missing key gives an empty list rather than null.
     */
    private fun <T> parseList(json: JsonObject, key: String, type: TypeToken<List<T>>): List<T> =
        json.get(key)?.let { gson.fromJson<List<T>>(it, type.type) } ?: emptyList()

    /**
     * The keys must be numeric strings; toLong throws NumberFormatException otherwise.
     */
    private fun <T> parseSensorMap(json: JsonObject, key: String, type: TypeToken<Map<String, T>>): Map<Long, T> =
        json.get(key)?.let { gson.fromJson<Map<String, T>>(it, type.type) }
            ?.mapKeys { it.key.toLong() }
            ?: emptyMap()

    /** The call's result object, or its error. */
    private class JsonObjectParser : BaseResultParser<JsonObject>() {
        // An error in the call wins. A null or non-object answer becomes an empty JsonObject, so
        // the parse helpers return empty results.
        override fun parse(json: JsonElement?): Result<JsonObject> =
            ErrorParser.parseError(json)?.let { Result<JsonObject>(it) }
                ?: Result(json?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject())
    }

    private companion object {
        const val SVC_LOAD = "events/load"
        const val SVC_GET = "events/get"
        const val SVC_MESSAGES = "messages/load_interval"

        /**
         * The keys must be unique within one batch, because each result is looked up by its key.
         */
        const val KEY_EVENTS = "events"
        const val KEY_LIMITED = "limited"
        const val KEY_TRIPS = "trips"
        const val KEY_FUEL = "fuel"
        const val KEY_REGISTERED = "registered"

        const val DETECTOR_TRIPS = "trips"
        const val DETECTOR_SPEEDINGS = "speedings"
        const val DETECTOR_LLS = "lls"
        const val DETECTOR_IGNITION = "ignition"
        const val DETECTOR_FUEL = "fuel"

        /**
         * The TypeTokens keep the generic element types for Gson. FUEL_SUMMARIES stores the Type
         * itself, since it is passed straight to fromJson.
         */
        val TRIPS = object : TypeToken<List<Trip>>() {}
        val SPEEDINGS = object : TypeToken<List<Speeding>>() {}
        val LLS = object : TypeToken<Map<String, List<Lls>>>() {}
        val IGNITIONS = object : TypeToken<Map<String, List<Ignition>>>() {}
        val FUEL_SUMMARIES = object : TypeToken<Map<String, FuelSensorSummary>>() {}.type
    }
}
