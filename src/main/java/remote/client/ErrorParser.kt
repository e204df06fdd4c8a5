package remote.client

import app.json.mapIfPresent
import app.json.parseJson
import com.google.gson.JsonElement
import com.jalberix.bravaro.remote.model.Error
import okhttp3.Response

object ErrorParser {
    /**
     * Null when the JSON isn't an object, lacks "error", or has error 0. A missing "reason"
     * becomes "".
     */
    fun parseError(json: JsonElement?) =
        json
            ?.takeIf { it.isJsonObject }
            ?.asJsonObject
            ?.let { jsonObject ->
                jsonObject.mapIfPresent("error") { it.asInt }
                    ?.takeIf { it != 0 }
                    ?.let { Error(it, jsonObject.mapIfPresent("reason") { element -> element.asString } ?: "") }
            }

    fun parseErrorFromResponse(response: Response) = response.body?.parseJson().let { parseError(it) }
}
