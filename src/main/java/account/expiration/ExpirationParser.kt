/*
 * Turns an HTTP response body into a Result of ExpirationData. An error parsed from the JSON takes
 * precedence. Otherwise the flags and minDaysCounter come from the combined or personal child of
 * the root's settings object, and daysCounter comes from the root.
 */
package account.expiration

import app.json.parseJson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.expiration.ExpirationData
import com.jalberix.bravaro.remote.model.Error
import okhttp3.Response
import remote.client.ErrorParser
import remote.client.Result

/**
 * True only when the node is an object whose param member is itself an object; Gson's asJsonObject
 * throws if the node is not an object.
 */
private fun checkJsonNode(node: JsonElement, param: String): Boolean {
    return node.asJsonObject.has(param) && node.asJsonObject[param].isJsonObject
}

fun parseExpiration(response: Response): Result<ExpirationData> {
    val json: JsonElement? =
        response.body?.let { body -> parseJson(body) }

    val error = ErrorParser.parseError(json)

    return if (error != null) {
        Result(error)
    } else {
        val jsRoot = json!!
        if (jsRoot.isJsonObject && checkJsonNode(jsRoot, "settings")) {
            val settings = jsRoot.asJsonObject["settings"].asJsonObject
            val daysCounter = jsRoot.asJsonObject["daysCounter"].asInt

            // combined is preferred over personal. If neither is present as an object, no data is
            // built.
            val chosedItem : JsonObject? = if (checkJsonNode(settings, "combined")) settings["combined"].asJsonObject
            else if (checkJsonNode(settings, "personal")) settings["personal"].asJsonObject else null

            // create expiration data from the combined or personal settings
            if (chosedItem != null && chosedItem.has("minDaysCounter") && chosedItem.has("flags")) {
                return Result(
                    ExpirationData(
                        chosedItem["flags"].asInt,
                        daysCounter,
                        chosedItem["minDaysCounter"].asInt,
                        false, false
                    )
                )
            }
        }
        // Reached when the root has no settings object or the chosen item lacks minDaysCounter or
        // flags.
        Result(Error())
    }
}
