/*
 * Implements the geofence calls over HttpClient. Each direct method builds query parameters for
 * the ajax.html endpoint under baseUrl: svc names the service, and params and sid are passed
 * through. It posts them with postEmpty inside execute. On a successful status the body becomes a
 * Result through a parser; otherwise the response goes to throwForResponse. The batch methods only
 * build a Gson params object and register it on the BatchBuilder with a parser for that command's
 * reply, so nothing is sent from them.
 */
package app.remote.geofence

import app.json.ResourceDataParser
import app.json.UnitsModel
import app.json.parseJson
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFencesGroup
import java.util.HashMap
import remote.batch.BatchBuilder
import remote.client.ApiResponseParser
import remote.client.BaseRemoteClient
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.HttpClient
import remote.client.Result

class GeoFenceApiImpl(
    private val client: HttpClient
) : BaseRemoteClient(), GeoFenceApi {

    // Update a zone and parse the GeoFence returned by the server.
    override fun fetchGeoFence(
        baseUrl: String,
        params: String,
        resourceId: Long,
        sid: String
    ): Result<GeoFence> {
        return execute {
            val url = "$baseUrl/bravaro/ajax.html"
            // Same service and parameters as updateZone; only here the reply body is parsed into a
            // GeoFence.
            val requestParams = HttpClient.QueryParams().apply {
                add("svc", "resource/update_zone")
                add("params", params)
                add("sid", sid)
            }

            val response = client.postEmpty(url, requestParams)
            when {
                // A null body gives a null element, which parseGeoFence turns into an error
                // Result.
                response.isSuccessful -> parseGeoFence(
                    response.body?.let { parseJson(it) },
                    resourceId
                )

                else -> throwForResponse(response)
            }
        }
    }


    // Add the API command for creating zones layer
    override fun createZonesLayer(
        batchBuilder: BatchBuilder,
        zonesMap: HashMap<Long, List<Long>>,
        flags: Int,
        gson: Gson
    ): BatchBuilder {
        // With an empty map no command is added and the builder comes back unchanged.
        if (zonesMap.isNotEmpty()) {
            val zonesJson = JsonArray()

            // Entry order follows HashMap iteration, not insertion. Example: {5 -> [10, 11]}
            // yields zones = [{"resourceId": 5, "zoneId": [10, 11]}].
            zonesMap.toList().forEach { pair ->
                val zoneObj = JsonObject().apply {
                    addProperty("resourceId", pair.first)
                    add("zoneId", JsonArray().apply { pair.second.forEach { add(it) } })
                }
                zonesJson.add(zoneObj)
            }

            val paramsObj = JsonObject().apply {
                // The fixed name "layerName" is the one removeLayer later targets.
                addProperty("layerName", "layerName")
                add("zones", zonesJson)
                addProperty("flags", flags)
            }

            batchBuilder.addCall("render/create_zones_layer", paramsObj, ApiResponseParser(gson))

        }
        return batchBuilder
    }


    override fun updateZone(
        baseUrl: String,
        params: String,
        resourceId: Long,
        sid: String
    ): Result<Unit> {
        return execute {
            val url = "$baseUrl/bravaro/ajax.html"
            val requestParams = HttpClient.QueryParams().apply {
                add("svc", "resource/update_zone")
                add("params", params)
                add("sid", sid)
            }

            val response = client.postEmpty(url, requestParams)

            when {
                // The reply body is not read; a successful status alone counts as success.
                response.isSuccessful -> Result(Unit)
                else -> throwForResponse(response)
            }
        }
    }

    override fun fetchGeoFencesGroup(
        baseUrl: String,
        params: String,
        resourceId: Long,
        sid: String
    ): Result<GeoFencesGroup> {
        return execute {
            val url = "$baseUrl/bravaro/ajax.html"
            val requestParams = HttpClient.QueryParams().apply {
                add("svc", "resource/update_zones_group")
                add("params", params)
                add("sid", sid)
            }

            val response = client.postEmpty(url, requestParams)

            when {
                // Same request as updateZonesGroup, with the reply parsed into a GeoFencesGroup; a
                // null body yields an error Result.
                response.isSuccessful ->
                    parseGeoFencesGroup(response.body?.let { parseJson(it) }, resourceId)
                else -> throwForResponse(response)
            }
        }
    }

    override fun updateZonesGroup(
        baseUrl: String,
        params: String,
        resourceId: Long,
        sid: String
    ): Result<Unit> {
        return execute {
            val url = "$baseUrl/bravaro/ajax.html"
            val requestParams = HttpClient.QueryParams().apply {
                add("svc", "resource/update_zones_group")
                add("params", params)
                add("sid", sid)
            }

            val response = client.postEmpty(url, requestParams)
            // Only the status is checked; the body is discarded.
            if (response.isSuccessful) {
                Result(Unit)
            } else {
                throwForResponse(response)
            }
        }
    }

    override fun updateDataFlags(
        resourceId: Long,
        baseUrl: String,
        params: String,
        sid: String
    ): Result<List<ResourceData>> {
        return execute {
            val url = "$baseUrl/bravaro/ajax.html"
            val requestParams = HttpClient.QueryParams().apply {
                add("svc", "core/update_data_flags")
                add("params", params)
                add("sid", sid)
            }

            val response = client.postEmpty(url, requestParams)
            if (response.isSuccessful) {
                val gson = Gson()
                // A fresh Gson is built per call, and resourceId is handed to ResourceDataParser,
                // whose parseResponse result becomes this call's Result.
                val parser = ResourceDataParser(gson, resourceId)
                parser.parseResponse(response)
            } else {
                throwForResponse(response)
            }
        }
    }

    override fun getZoneData(
        baseUrl: String,
        params: String,
        sid: String
    ): Result<List<GeoFenceDetailsData>> {
        return execute {
            val url = "$baseUrl/bravaro/ajax.html"
            val requestParams = HttpClient.QueryParams().apply {
                add("svc", "resource/get_zone_data")
                add("params", params)
                add("sid", sid)
            }

            val response = client.postEmpty(url, requestParams)
            if (response.isSuccessful) {
                val gson = Gson()
                // UnitsModel, given a new Gson per call, parses the response into the
                // GeoFenceDetailsData list returned here.
                val parser = UnitsModel(gson)
                parser.parseResponse(response)
            } else {
                throwForResponse(response)
            }
        }
    }

    override fun removeLayer(batchBuilder: BatchBuilder, gson: Gson): BatchBuilder {
        // Targets the layer made by createZonesLayer through the same fixed name.
        val paramsObject = JsonObject().apply { addProperty("layerName", "layerName") }
        batchBuilder.addCall("render/remove_layer", paramsObject, ApiResponseParser(gson))
        return batchBuilder
    }

    // Add the API command for searching the zones at a point (zoneIds: resource id -> zone ids, empty for all)
    override fun getZonesByPoint(
        batchBuilder: BatchBuilder,
        zoneIds: JsonObject,
        latitude: Double,
        longitude: Double,
        gson: Gson
    ): BatchBuilder {
        val spec = JsonObject().apply {
            add("zoneId", zoneIds)
            addProperty("lat", latitude)
            addProperty("lon", longitude)
            // Radius is always sent as 0; no parameter of this method changes it.
            addProperty("radius", 0)
        }
        val paramsObject = JsonObject().apply { add("spec", spec) }
        // ZonesByPointParser is registered to read this command's reply.
        batchBuilder.addCall("resource/get_zones_by_point", paramsObject, ZonesByPointParser(gson))
        return batchBuilder
    }

    // The reply of resource/get_zones_by_point: resource id -> ids of its zones at the point
    class ZonesByPointParser(gson: Gson) : BaseResultParser<Map<Long, List<Long>>>(gson) {
        override fun parse(json: JsonElement?): Result<Map<Long, List<Long>>> {
            // An error reply is passed through as an error Result before any map is built.
            val error = ErrorParser.parseError(json)
            return if (error != null) {
                Result(error)
            } else {
                // Each key is a resource id in string form and each value an array of zone ids.
                // Example: {"5": [10, 11], "7": []} gives {5 -> [10, 11], 7 -> []}. A key that is
                // not a decimal number makes toLong throw.
                Result(json!!.asJsonObject.entrySet().associate { (resourceId, zones) ->
                    resourceId.toLong() to zones.asJsonArray.map { it.asLong }
                })
            }
        }
    }

}
