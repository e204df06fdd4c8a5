/*
 * Turns a server response into one (channel, flags, name) triple per entry of its settings array,
 * returning the parsed error instead when the response carries one.
 */
package app.remote.parse

import com.google.gson.JsonElement
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result

class CameraSettingsParser : BaseResultParser<List<Triple<Int?, Int, String>>>() {
    override fun parse(json: JsonElement?): Result<List<Triple<Int?, Int, String>>> {
        val error = ErrorParser.parseError(json)
        if (error != null) return Result(error)

        // Past the error check the response must be a JSON object; a missing settings key yields
        // an empty list.
        val data = json!!.asJsonObject
        val settings = mutableListOf<Triple<Int?, Int, String>>()

        if (data.has("settings")) {
            data.asJsonObject["settings"].asJsonArray.forEach {
                if (it.asJsonObject.has("name") && it.asJsonObject.has("flags")) {
                    settings += Triple(
                        first = if (it.asJsonObject.has("channel")) it.asJsonObject["channel"].asInt else null,
                        second = it.asJsonObject["flags"].asInt,
                        third = it.asJsonObject["name"].asString
                    )
                } else {
                    // Entries lacking name or flags still add a placeholder, so the list keeps one
                    // item per array element.
                    settings += Triple(0, 0, "")
                }
            }
        }
        return Result(settings)
    }
}
