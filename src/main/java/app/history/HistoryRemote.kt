package app.history

import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.HistoryData
import com.jalberix.bravaro.data.model.SensorData

/**
 * Remote source of a unit's history: its events (trips, parkings, ...) and the report data around them.
 */
interface HistoryRemote {

    // The unit's events from [from] to [to] (seconds), loaded from the server on each call
    fun getEventsOnline(unitId: Long, from: Long, to: Long, measureSystem: Int, sid: String): MutableList<Event>

    // The unit's events from [from] to [to] (seconds), from the events the server keeps for the session
    fun getEventsCached(unitId: Long, from: Long, to: Long, measureSystem: Int, sid: String): MutableList<Event>

    fun getHistory(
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
        // whether the unit's registered events (notification events) come too
        registeredEvents: Boolean
    ): HistoryData
}
