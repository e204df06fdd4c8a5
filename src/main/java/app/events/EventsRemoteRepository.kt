/*
 * Loads a unit's messages for an interval in one request and keeps only the time and coordinates
 * of each one, as Points.
 */
package app.events

import app.network.UrlHelper
import app.remote.RemoteApi
import app.request.MessageFilter
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.item.Point
import remote.client.ResponseHandler

/**
 * [EventsRemote] over the messages service (messages/load_interval) of [RemoteApi] on the configured server.
 */
class EventsRemoteRepository(
    private val itemApi: RemoteApi,
    private val urlHelper: UrlHelper
) : ResponseHandler(), EventsRemote {

    /**
     * from and to are sent unchanged as timeFrom and timeTo. flags equal to flagsMask select every
     * message type.
     */
    override fun getPositions(unitId: Long, sid: String, from: Long, to: Long): List<Point> {
        val request = JsonObject().apply {
            addProperty("itemId", unitId)
            addProperty("timeFrom", from)
            addProperty("timeTo", to)
            addProperty("flags", MessageFilter.ALL_MESSAGES.value)
            addProperty("flagsMask", MessageFilter.ALL_MESSAGES.value)
            addProperty("loadCount", MAX_MESSAGES)
        }
        // Time is multiplied by 1000, e.g. 60 becomes 60000; a missing time stays null. Latitude
        // and longitude pass through unchanged.
        return itemApi.loadMessages(urlHelper.getBaseUrl(), request.toString(), sid).unwrap().map { position ->
            Point(position.time?.times(1000L), position.latitude, position.longitude)
        }
    }

    private companion object {
        // messages/load_interval: all the messages of the interval
        const val MAX_MESSAGES = Int.MAX_VALUE
    }
}
