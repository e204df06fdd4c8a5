package app.json

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * Reads a sensor's configuration, the JSON object the server sends as a string in the sensor's "c" field
 * (keys such as "appear_in_popup", "pos", "calc_fuel", "text_params", "ci").
 */
object ConfigParser {

    /** The value stored under [key] in [config], or null when the key is absent or [config] is not a JSON object. */
    fun find(config: String, key: String): JsonElement? {
        return try {
            val element = JsonParser().parse(config)
            if (element.isJsonObject && element.asJsonObject.has(key)) element.asJsonObject.get(key) else null
        } catch (ex: Exception) {
            null
        }
    }
}
