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
    if (json == null || json.s()) return Result(Error())

    if (json is JsonArray) {
        val id = json.z(0)?.k()
        if (id != null) {
            val dataElement = json.z(1)
            if (dataElement != null && dataElement.s()) {
                val dataObject = dataElement.g()
                if (dataObject.has("id")) {
                    val boundsObject = dataObject.A("b").g()
                    val bounds = GeoFenceRect(
                        x0 = boundsObject.A("min_x").d(),
                        y0 = boundsObject.A("min_y").d(),
                        x1 = boundsObject.A("max_x").d(),
                        y1 = boundsObject.A("max_y").d(),
                        centerX = boundsObject.A("cen_x").d(),
                        centerY = boundsObject.A("cen_y").d()
                    )

                    return Result(
                        GeoFence(
                            id = id,
                            resourceId = resourceId,
                            name = dataObject.A("n").asString,
                            icon = if (dataObject.has("icon")) dataObject.A("icon").asString else "",
                            description = dataObject.A("d").asString,
                            type = dataObject.A("t").e(),
                            bounds = bounds
                        )
                    )
                }
            }
        }
    }

    return Result(Error())
}

fun parseGeoFencesGroup(json: JsonElement?, resourceId: Long): Result<GeoFencesGroup> {
    if (json == null || json.s()) return Result(Error())

    if (json is JsonArray) {
        val id = json.z(0)?.k()
        if (id != null) {
            val dataElement = json.z(1)
            if (dataElement != null && dataElement.s()) {
                val dataObject = dataElement.g()
                if (dataObject.has("id")) {
                    val jsonArray = dataObject.A("zns").f()
                    val zones = ArrayList<Long>()
                    if (jsonArray.size() > 0) {
                        jsonArray.forEach {
                            zones.add(it.k())
                        }
                    }

                    return Result(
                        GeoFencesGroup(
                            id = id,
                            resourceId = resourceId,
                            name = dataObject.A("n").asString,
                            description = dataObject.A("d").asString,
                            zns = zones
                        )
                    )
                }
            }
        }
    }

    return Result(Error())
}
