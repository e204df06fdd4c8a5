/*
 * Declares the geofence operations of the remote layer. Direct calls take a base URL, a params
 * string and a session id sid, send one request and return a Result. Batch calls instead append
 * one command to the given BatchBuilder and return that same builder, so several commands can be
 * chained before the batch is sent.
 */
package app.remote.geofence

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFencesGroup
import java.util.HashMap
import remote.batch.BatchBuilder
import remote.client.Result

interface GeoFenceApi {

    fun fetchGeoFence(
        baseUrl: String,
        params: String,
        resourceId: Long,
        sid: String
    ): Result<GeoFence>

    /**
     * zonesMap maps a resource id to the ids of its zones that the layer should contain.
     */
    fun createZonesLayer(
        batchBuilder: BatchBuilder,
        zonesMap: HashMap<Long, List<Long>>,
        flags: Int,
        gson: Gson
    ): BatchBuilder

    fun updateZone(
        baseUrl: String,
        params: String,
        resourceId: Long,
        sid: String
    ): Result<Unit>

    fun fetchGeoFencesGroup(
        baseUrl: String,
        params: String,
        resourceId: Long,
        sid: String
    ): Result<GeoFencesGroup>

    fun updateZonesGroup(
        baseUrl: String,
        params: String,
        resourceId: Long,
        sid: String
    ): Result<Unit>

    fun updateDataFlags(
        resourceId: Long,
        baseUrl: String,
        params: String,
        sid: String
    ): Result<List<ResourceData>>

    fun getZoneData(
        baseUrl: String,
        params: String,
        sid: String
    ): Result<List<GeoFenceDetailsData>>

    /**
     * Pairs with createZonesLayer: the implementation removes the layer by the same fixed name it
     * was created with.
     */
    fun removeLayer(batchBuilder: BatchBuilder, gson: Gson): BatchBuilder

    fun getZonesByPoint(
        batchBuilder: BatchBuilder,
        zoneIds: JsonObject,
        latitude: Double,
        longitude: Double,
        gson: Gson
    ): BatchBuilder
}
