/*
 * Turns the JSON reply of a zone or zone-group update into a GeoFence or GeoFencesGroup. Both
 * functions accept only an array of the form [id, {data}] whose data object has an "id" key. A
 * null element, an object, or any other shape yields Result(Error()). The id in the result comes
 * from the array's first element, while resourceId is supplied by the caller.
 */
package app.remote.geofence

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.jalberix.bravaro.remote.model.Error
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFenceRect
import com.jalberix.bravaro.remote.model.GeoFencesGroup
import remote.client.Result
import java.util.ArrayList

fun parseGeoFence(json: JsonElement?, resourceId: Long): Result<GeoFence> {
    if (json == null || json.isJsonObject) return Result(Error())

    if (json is JsonArray) {
        val id = json.get(0)?.asLong
        if (id != null) {
            val dataElement = json.get(1)
            if (dataElement != null && dataElement.isJsonObject) {
                val dataObject = dataElement.asJsonObject
                if (dataObject.has("id")) {
                    // Bounds sit under "b"; all six keys must be present, including the center
                    // values cen_x and cen_y.
                    val boundsObject = dataObject.get("b").asJsonObject
                    val bounds = GeoFenceRect(
                        minX = boundsObject.get("min_x").asDouble,
                        minY = boundsObject.get("min_y").asDouble,
                        maxX = boundsObject.get("max_x").asDouble,
                        maxY = boundsObject.get("max_y").asDouble,
                        centerX = boundsObject.get("cen_x").asDouble,
                        centerY = boundsObject.get("cen_y").asDouble
                    )

                    // "icon" is optional and defaults to an empty string, while "n", "d" and "t"
                    // are read unconditionally. Example: [42, {"id": 42, "n": "Depot", "d": "",
                    // "t": 1, "b": {...}}] gives GeoFence(id = 42, icon = "", type = 1) with the
                    // bounds above.
                    return Result(
                        GeoFence(
                            id = id,
                            resourceId = resourceId,
                            name = dataObject.get("n").asString,
                            icon = if (dataObject.has("icon")) dataObject.get("icon").asString else "",
                            description = dataObject.get("d").asString,
                            type = dataObject.get("t").asInt,
                            bound = bounds
                        )
                    )
                }
            }
        }
    }

    return Result(Error())
}

fun parseGeoFencesGroup(json: JsonElement?, resourceId: Long): Result<GeoFencesGroup> {
    if (json == null || json.isJsonObject) return Result(Error())

    if (json is JsonArray) {
        val id = json.get(0)?.asLong
        if (id != null) {
            val dataElement = json.get(1)
            if (dataElement != null && dataElement.isJsonObject) {
                val dataObject = dataElement.asJsonObject
                if (dataObject.has("id")) {
                    // "zns" holds the group's zone ids, and an empty array gives an empty
                    // geoFences list. Example: [7, {"id": 7, "n": "North", "d": "", "zns": [3,
                    // 4]}] gives geoFences = [3, 4].
                    val jsonArray = dataObject.get("zns").asJsonArray
                    val zones = ArrayList<Long>()
                    if (jsonArray.size() > 0) {
                        jsonArray.forEach {
                            zones.add(it.asLong)
                        }
                    }

                    return Result(
                        GeoFencesGroup(
                            id = id,
                            resourceId = resourceId,
                            name = dataObject.get("n").asString,
                            description = dataObject.get("d").asString,
                            geoFences = zones
                        )
                    )
                }
            }
        }
    }

    return Result(Error())
}
