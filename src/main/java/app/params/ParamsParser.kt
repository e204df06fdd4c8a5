/*
 * Turns JSON text holding an array into a list of Param. Only the array's object entries are used,
 * reading "n" as the name and "v" as the value, both as strings.
 */
package app.params

import com.google.gson.JsonArray
import com.google.gson.JsonParser

object ParamsParser {

    fun parse(json: String): List<Param> {
        val result = mutableListOf<Param>()
        val parser = JsonParser()
        // Throws ClassCastException when the top-level value is not an array. An empty array gives
        // an empty list.
        val jsonArray = parser.parse(json) as JsonArray
        // Each object entry carries a name under "n" and a value under "v"
        jsonArray.forEach { journeyPart ->
            if (journeyPart.isJsonObject) {
                // Non-object entries are skipped, but an object whose "n" or "v" is missing or not
                // convertible to a string makes the whole call throw.
                val param = Param(
                    name = journeyPart.asJsonObject["n"].asString,
                    value = journeyPart.asJsonObject["v"].asString
                )

                result.add(param)
            }
        }

        return result
    }
}
