/*
 * Null-tolerant readers for JsonObject fields, plus helpers that parse a response body into a
 * JsonElement. Each opt reader returns null when the key is missing or holds JSON null, so callers
 * can tell an absent value from a present one.
 */
package app.json

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.ResponseBody

/**
 * Extensions to simplify parsing server responses
 */

fun <T> JsonObject.mapIfPresent(key: String, mapping: (JsonElement) -> T): T? {
    return if (!has(key) || get(key).isJsonNull) null else mapping(get(key))
}

fun JsonObject.optInt(key: String): Int? {
    return if (!has(key) || get(key).isJsonNull) null else try {
        get(key).asInt
    } catch (e: NumberFormatException) {
        // A present but non-numeric value, such as "abc", yields 0 rather than null.
        0
    }
}

fun JsonObject.optFlagInt(key: String): Int? {
    return if (!has(key) || get(key).isJsonNull) null else try {
        // Only 0 and 1 pass through, so a 5 or a -1 becomes 0.
        val flag = get(key).asInt; if (flag == 0 || flag == 1) flag else 0
    } catch (e: NumberFormatException) {
        0
    }
}

fun JsonObject.optArray(key: String): JsonArray? {
    return if (!has(key) || get(key).isJsonNull || !get(key).isJsonArray) null else get(key).asJsonArray
}

fun JsonObject.optObject(key: String): JsonObject? {
    return if (!has(key) || get(key).isJsonNull || !get(key).isJsonObject) null else get(key).asJsonObject
}

fun JsonObject.optLong(key: String): Long? {
    return if (!has(key) || get(key).isJsonNull) null else try {
        get(key).asLong
    } catch (e: NumberFormatException) {
        0L
    }
}

fun ResponseBody.parseJson(): JsonElement {
    // string() reads the whole body and closes it, so a body can be parsed only once.
    return JsonParser().parse(string())
}

@JvmName("parseJsonOf")
fun parseJson(body: ResponseBody): JsonElement = body.parseJson()
