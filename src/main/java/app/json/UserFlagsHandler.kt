/*
 * Collects the user's notifications from a flags-update reply. An error reply is returned as the
 * error. Otherwise each array item whose "d" object holds "usnf" has every id and notification
 * entry wrapped into a two-element array [id, notification]. That array goes through
 * parseNotifications, and whatever list it yields is appended in reply order.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.jalberix.bravaro.data.model.UserNotificationModel
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result

/**
 * Reads the user's notifications ("usnf": id -> notification) from the core/update_data_flags reply
 * [{"i": id, "d": item, "f": flags}] of the user item, entry by entry as the "usnfu" event is read.
 */
class UserFlagsHandler(gson: Gson) : BaseResultParser<List<UserNotificationModel>>(gson) {
    override fun parse(json: JsonElement?): Result<List<UserNotificationModel>> {
        val parsedError = ErrorParser.parseError(json)
        if (parsedError != null) {
            return Result(parsedError)
        }

        val notifications = mutableListOf<UserNotificationModel>()
        if (json != null && json.isJsonArray) {
            json.asJsonArray.forEach { item ->
                val data = if (item.isJsonObject) item.asJsonObject["d"] else null
                // A non-object item, or a "d" without "usnf", adds nothing. "usnf" itself must be
                // an object, because asJsonObject throws on any other type.
                if (data != null && data.isJsonObject && data.asJsonObject.has("usnf")) {
                    data.asJsonObject["usnf"].asJsonObject.entrySet().forEach { (id, notification) ->
                        val entry = JsonArray().apply {
                            // Keys must be integer strings: "12" becomes 12, while a non-numeric
                            // key makes toInt throw NumberFormatException.
                            add(JsonPrimitive(id.toInt()))
                            add(notification)
                        }
                        // A null userNotifications result is skipped, so that entry adds nothing
                        // rather than failing the whole reply.
                        parseNotifications(entry).userNotifications?.let { notifications.addAll(it) }
                    }
                }
            }
        }
        // A null or non-array reply yields an empty list, not an error.
        return Result(notifications)
    }
}
