/*
 * Converts a push payload JSON object into a NotificationMessage. It reads a required text "t",
 * optional sender fields from the "cp" object and optional item fields from the "p" object,
 * falling back to defaults for anything absent. If the sender id or the item id is missing, it
 * returns null.
 */
package app.push

import com.google.gson.JsonElement
import com.jalberix.bravaro.domain.entities.Item
import com.jalberix.bravaro.domain.entities.NotificationMessage

fun parse(msgElem: JsonElement): NotificationMessage? {
    // The payload may be wrapped or bare: for {"msg":{"t":"a"}} details is the inner object, and
    // for {"t":"a"} it is the object itself.
    val details =
        if (msgElem.asJsonObject.has("msg"))
            msgElem.asJsonObject.get("msg").asJsonObject
        else
            msgElem.asJsonObject

    // "t" is required; when it is absent, get returns null and asString throws.
    val text = details.get("t").asString
    var checkUserName = ""
    var checkUserId: Long? = null
    var checkUserHash = 0

    // A "cp" that is not a JSON object is ignored, so all three sender fields keep their defaults.
    if (details.has("cp") && details.get("cp").isJsonObject) {
        val checkUser = details.get("cp").asJsonObject
        if (checkUser.has("un")) {
            checkUserName = checkUser.get("un").asString
        }

        if (checkUser.has("ui")) {
            checkUserId = checkUser.get("ui").asLong
        }

        if (checkUser.has("uh")) {
            checkUserHash = checkUser.get("uh").asInt
        }
    }

    // Epoch seconds, e.g. 1700000000123 ms gives 1700000000; a "tm" field replaces this value.
    var time = System.currentTimeMillis() / 1000
    var itemName = ""
    var itemId: Long? = null
    var x: Double? = null
    var y: Double? = null
    var notificationName = ""

    val params =
        when {
            details.has("p") ->
                details.get("p")
            else ->
                null
        }

    // A "p" that is null or not an object leaves all item fields at their defaults.
    if (params != null && params.isJsonObject) {
        val item = params.asJsonObject
        if (item.has("unm")) {
            itemName = item.get("unm").asString
        }

        if (item.has("nf")) {
            notificationName = item.get("nf").asString
        }

        if (item.has("uid")) {
            itemId = item.get("uid").asLong
        }

        if (item.has("tm")) {
            time = item.get("tm").asLong
        }

        if (item.has("y")) {
            y = item.get("y").asDouble
        }

        if (item.has("x")) {
            x = item.get("x").asDouble
        }
    }

    // Each `?: return null` inside the arguments returns from parse itself, so a "cp" without "ui"
    // yields null rather than an object with a missing id.
    return NotificationMessage(
        checkUserName,
        checkUserId ?: return null,
        Item(itemId ?: return null, itemName, null, false),
        text,
        notificationName,
        time,
        null,
        y,
        x,
        checkUserHash
    )
}
