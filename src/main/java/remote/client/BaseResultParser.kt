package remote.client

import app.json.parseJson
import com.google.gson.Gson
import com.google.gson.JsonElement
import zr.b0_2

abstract class BaseResultParser<T>(protected val gson: Gson = Gson()) {
    fun parseResponse(response: b0_2) = parse(response.a()?.parseJson())
    abstract fun parse(json: JsonElement?): Result<T>
}
