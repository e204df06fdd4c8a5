package remote.client

import com.google.gson.Gson
import com.google.gson.JsonElement

class ApiResponseParser(gson: Gson) : BaseResultParser<Unit>(gson) {
    /**
     * Success is Unit unless the body has a nonzero "error" field, which yields a failed Result.
     */
    override fun parse(json: JsonElement?) = ErrorParser.parseError(json)?.let { Result<Unit>(it) } ?: Result(Unit)
}
