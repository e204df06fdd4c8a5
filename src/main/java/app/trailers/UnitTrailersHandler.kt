/*
 * Turns a JSON reply into a Result holding either the error ErrorParser finds or the list of
 * trailers.
 */
package app.trailers

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.bravaro.data.model.item.Trailer
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result

/** Reads the trailers bound to a unit from the resource/get_unit_trailers reply (an array of trailers). */
class UnitTrailersHandler(gson: Gson) : BaseResultParser<List<Trailer>>(gson) {
    override fun parse(json: JsonElement?): Result<List<Trailer>> {
        val parsedError = ErrorParser.parseError(json)
        if (parsedError != null) {
            return Result(parsedError)
        }

        val trailers = mutableListOf<Trailer>()
        // A null or non-array reply without an error gives an empty list, not a failure.
        if (json != null && json.isJsonArray) {
            json.asJsonArray.forEach { trailers.add(gson.fromJson(it, Trailer::class.java)) }
        }
        return Result(trailers)
    }
}
