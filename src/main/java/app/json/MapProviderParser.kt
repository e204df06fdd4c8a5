/*
 * Turns a JSON object keyed by provider id into MapProviderData entries, or returns the error that
 * ErrorParser finds in the element. Only entries whose "type" mask has bit 2 set are kept, and
 * each is built with true as its last argument. A missing "provider" or "key" becomes an empty
 * string.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.bravaro.data.repository.map.MapProviderData
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result

class MapProviderParser constructor(gson: Gson) : BaseResultParser<List<MapProviderData>>(gson) {

    override fun parse(element: JsonElement?): Result<List<MapProviderData>> {
        // The error check runs first, so an error payload returns before the entry loop runs.
        val e = ErrorParser.parseError(element)
        if (e != null) {
            return Result(e)
        }
        val data = ArrayList<MapProviderData>()
        if (element != null) {
            val obj = element.asJsonObject
            if (obj != null) {
                val entries = obj.entrySet()
                if (entries != null) {
                    for ((key, value) in entries) {
                        val id = key
                        // Bit 2 is the value 4. Type 5 (binary 101) keeps the entry, type 3
                        // (binary 011) drops it, and an entry with no "type" is skipped.
                        if (value.asJsonObject.has("type") && hasFlag(value.asJsonObject["type"].asInt, 2)) {
                            val provider = if (value.asJsonObject.has("provider")) value.asJsonObject["provider"].asString else ""
                            val keyValue = if (value.asJsonObject.has("key")) value.asJsonObject["key"].asString else ""
                            data.add(MapProviderData(id, provider, keyValue, true))
                        }
                    }
                }
            }
        }

        // If ErrorParser reports nothing and element is null, the result is an empty list.
        return Result(data)
    }

    // Checks whether bit number `type` is set in `from`
    private fun hasFlag(from: Int, type: Int) = (from and (1 shl type)) != 0
}
