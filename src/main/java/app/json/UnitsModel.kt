package app.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.data.repository.gis.GeoFencePointData
import com.jalberix.bravaro.remote.model.Error
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.Result

/**
 * Parses the zones of resource/get_zone_data: an array of zone objects (rid resource, id, n name, d description,
 * t type, w width, f flags, c color, min/max visible zoom, ar area, pr perimeter, p points {x, y, r}).
 */
class UnitsModel(gson: Gson) : BaseResultParser<List<GeoFenceDetailsData>>(gson) {

    override fun parse(json: JsonElement?): Result<List<GeoFenceDetailsData>> {
        ErrorParser.parseError(json)?.let { return Result(it) }
        if (json == null || !json.isJsonArray) return Result(Error())

        return Result(json.asJsonArray.filter { it.isJsonObject }.map { element ->
            val zone = element.asJsonObject
            GeoFenceDetailsData(
                zone.optLong("rid") ?: 0L,
                zone.optLong("id") ?: 0L,
                zone.mapIfPresent("n") { it.asString },
                zone.optInt("c"),
                zone.mapIfPresent("ar") { it.asDouble },
                zone.optInt("min"),
                zone.optInt("max"),
                zone.mapIfPresent("pr") { it.asDouble }
            ).apply {
                flags = zone.optInt("f")
                icon = zone.mapIfPresent("icon") { it.asString }
                type = zone.optInt("t")
                wParam = zone.optLong("w")
                description = zone.mapIfPresent("d") { it.asString } ?: ""
                points = zone.optArray("p")?.map { point ->
                    val p = point.asJsonObject
                    GeoFencePointData(p["x"].asDouble, p["y"].asDouble, p.optLong("r") ?: 0L)
                } ?: emptyList()
            }
        })
    }
}
