/*
 * Builds and edits a JSON array of request objects, each with a command tag under "t" and
 * parameters under "p". A register-event request can be appended and later taken out again. A
 * mobile-notification request carries the app name and time packed into a single string parameter.
 */
package app.notification2

import app.notification2.CommandType.REGISTER_EVENT_FOR_UNIT
import app.notification2.CommandType.SEND_MOBILE_NOTIFICATION
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun JsonArray.addRegisterEventRequest() {
    this.add(
            JsonObject().also { request ->
                request.addProperty("t", REGISTER_EVENT_FOR_UNIT.value)
                request.add(
                        "p",
                        JsonObject().apply {
                            addProperty("flags", "0")
                        }
                )
            }
    )
}

// Removes the last register-event request found in the array
fun JsonArray.removeRegisterEventRequest() {
    var removeJsonElement: JsonElement? = null

    this.forEach { request ->
        val obj = request.asJsonObject
        // Every element must be a JSON object or asJsonObject throws; each later match overwrites
        // the earlier one.
        if(obj.has("t") && obj.get("t").asString.equals(REGISTER_EVENT_FOR_UNIT.value)) {
            removeJsonElement = request
        }
    }

    removeJsonElement?.let {
        this.remove(it)
    }
}

fun JsonArray.addSendMobileNotificationRequest(appName: String, time: Long) = this.add(
        JsonObject().also { request ->
            request.addProperty("t", SEND_MOBILE_NOTIFICATION.value)
            request.add(
                    "p",
                    JsonObject().apply {
                        // The value is JSON-shaped text, not a nested object: appName "x" with
                        // time 5 gives {"x":[5]}.
                        addProperty("apps", "{\"$appName\":[$time]}")
                        addProperty("store_msg", "1")
                    }
            )
        }
)
