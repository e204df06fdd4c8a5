package app.format

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Parses a JSON string into a [JsonObject].
 * Returns an empty JsonObject if the string is not valid JSON or is not a JSON object.
 */
fun String.parseJsonObject(): JsonObject {
    return try {
        JsonParser.parseString(this).asJsonObject
    } catch (e: Exception) {
        JsonObject()
    }
}
