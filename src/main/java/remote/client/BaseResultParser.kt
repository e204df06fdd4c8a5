package remote.client

import app.json.parseJson
import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.Response

abstract class BaseResultParser<T>(protected val gson: Gson = Gson()) {
    /**
     * A missing body passes null to parse, so subclasses must accept null.
     */
    fun parseResponse(response: Response) = parse(response.body?.parseJson())
    abstract fun parse(json: JsonElement?): Result<T>
}
