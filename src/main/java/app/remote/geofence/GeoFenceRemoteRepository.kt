/*
 * Implements the app's geofence API over GeoFenceApi and BatchClient, always against urlHelper's
 * base URL with the caller's session id. Zones and groups are written with one JSON object whose
 * callMode is create, update or delete, so the same builders serve every mode. Point lookups and
 * the map's zones layer are queued on a BatchBuilder and sent in one request, and the replies are
 * read in the order the calls were added. Zone details are loaded by loadZones, with one request
 * per resource.
 */
package app.remote.geofence

import app.network.UrlHelper
import app.remote.geofences.toGeoFenceData
import app.remote.geofences.toGeoFencesGroupData
import app.request.FieldGroup
import app.request.ObjectFields
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ZoneData
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import remote.batch.BatchBuilder
import remote.batch.BatchClient
import remote.client.ResponseHandler
import app.geofence.GeoFenceApi as GeoFenceRemote

/**
 * The geofence calls of the app ([app.geofence.GeoFenceApi]) over the resource and render services of
 * [GeoFenceApi] on the configured server. Zones and groups belong to a resource (itemId).
 */
class GeoFenceRemoteRepository(
    private val geoFenceApi: GeoFenceApi,
    private val batchApi: BatchClient,
    private val urlHelper: UrlHelper
) : ResponseHandler(), GeoFenceRemote {

    // The zones and zone groups of the user's resources
    override fun fetchGeoFencesAndGroups(
        resourceId: Long,
        sid: String
    ): Pair<List<GeoFenceData>, List<GeoFencesGroupData>> {
        val spec = JsonObject().apply {
            addProperty("type", "type")
            addProperty("data", "avl_resource")
            addProperty("max_items", -1)
            addProperty("flags", GEOFENCE_FLAGS)
            addProperty("mode", 1)
        }
        // The single search spec is sent inside a one-element "spec" array.
        val params = JsonObject().apply { add("spec", JsonArray().apply { add(spec) }) }
        // Zones and groups from every returned resource are flattened into two lists. A resource
        // whose zones or groups are null adds nothing to either list.
        val resources = geoFenceApi.updateDataFlags(resourceId, urlHelper.getBaseUrl(), params.toString(), sid).unwrap()
        return Pair(
            resources.flatMap { it.geoFences.orEmpty() },
            resources.flatMap { it.geoFencesGroups.orEmpty() }
        )
    }

    // Saves the zone: creates it when it has no id yet
    override fun loadGeoFence(zone: GeoFenceDetailsData, sid: String): GeoFenceData =
        saveZone(zone, if (zone.geoFenceId == 0L) MODE_CREATE else MODE_UPDATE, sid)

    /**
     * Only the requested id is asked for, and first() takes it. On an empty reply, first() throws
     * NoSuchElementException.
     */
    override fun getZone(resourceId: Long, geoFenceId: Long, sid: String): GeoFenceDetailsData =
        loadZones(resourceId, listOf(geoFenceId), sid).first()

    override fun searchZonesByPosition(
        sid: String,
        searchParams: JsonObject,
        positionData: List<PositionData>
    ): List<ZoneData> {
        // With no positions the method returns at once, without sending a request.
        if (positionData.isEmpty()) return emptyList()
        val gson = Gson()
        val batch = BatchBuilder()
        // One getZonesByPoint call is queued per position, so response i belongs to
        // positionData[i]; mapIndexed below depends on this order.
        positionData.forEach { position ->
            geoFenceApi.getZonesByPoint(batch, searchParams, position.latitude, position.longitude, gson)
        }
        // The batch as a whole is unwrapped first, then each inner response separately.
        val serviceBatch = unwrap(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid))
        return serviceBatch.responses.mapIndexed { index, result ->
            @Suppress("UNCHECKED_CAST")
            val zones = unwrap(result) as Map<Long, List<Long>>
            // The map from resource id to zone ids is flattened into details. For example, {5:
            // [10, 11]} gives GeoFenceDetailsData(5, 10) and GeoFenceDetailsData(5, 11).
            ZoneData(
                positionData[index].latitude,
                positionData[index].longitude,
                zones.flatMap { (resourceId, ids) -> ids.map { GeoFenceDetailsData(resourceId, it) } }
            )
        }
    }

    // Writes the groups' zone lists
    override fun updateGroups(groups: List<GeoFencesGroupData>, resourceId: Long, sid: String) {
        // Each group is sent in its own update request, addressed to that group's resourceId.
        groups.forEach { group ->
            geoFenceApi.updateZonesGroup(
                urlHelper.getBaseUrl(), groupParams(group, MODE_UPDATE).toString(), group.resourceId, sid
            ).unwrap()
        }
    }

    /**
     * Creating and updating a group differ only in the callMode passed to saveGroup; the same
     * holds for zones below.
     */
    override fun createGroup(group: GeoFencesGroupData, sid: String): GeoFencesGroupData = saveGroup(group, MODE_CREATE, sid)

    override fun updateGroup(group: GeoFencesGroupData, sid: String): GeoFencesGroupData = saveGroup(group, MODE_UPDATE, sid)

    override fun createGeoFence(zone: GeoFenceDetailsData, sid: String): GeoFenceData = saveZone(zone, MODE_CREATE, sid)

    override fun updateGeoFence(zone: GeoFenceDetailsData, sid: String): GeoFenceData = saveZone(zone, MODE_UPDATE, sid)

    // Shows the zones (resource id -> zone ids) on the map's zones layer
    override fun linkGeoFencesToGroup(
        geoFenceId: Long,
        geoFences: HashMap<Long, List<Long>>,
        resourceId: Int,
        sid: String
    ) {
        val gson = Gson()
        // The batch first removes the existing layer and then creates the zones layer from the
        // given map, so both run in one request in that order.
        val batch = geoFenceApi.createZonesLayer(geoFenceApi.removeLayer(BatchBuilder(), gson), geoFences, resourceId, gson)
        // Each inner response is unwrapped in turn, not only the batch.
        unwrap(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sid)).responses.forEach { unwrap(it) }
    }

    // The details of the zones, by resource
    override fun flattenZones(
        zoneDetails: Map<Long, List<GeoFenceDetailsData>>,
        sid: String
    ): List<GeoFenceDetailsData> = zoneDetails.flatMap { (resourceId, zones) ->
        loadZones(resourceId, zones.map { it.geoFenceId }, sid)
    }

    /**
     * A delete needs only the resource, the zone id and callMode; no other zone fields are sent.
     */
    override fun deleteZoneRemote(resourceId: Long, geoFenceId: Long, sid: String) {
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            addProperty("id", geoFenceId)
            addProperty("callMode", MODE_DELETE)
        }
        geoFenceApi.updateZone(urlHelper.getBaseUrl(), params.toString(), resourceId, sid).unwrap()
    }

    // Deletes the zone group
    override fun deleteGeoFenceRemote(resourceId: Long, groupId: Long, sid: String) {
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            addProperty("id", groupId)
            addProperty("callMode", MODE_DELETE)
        }
        // Groups are deleted through the same updateZonesGroup call used for updates, with
        // callMode set to delete.
        geoFenceApi.updateZonesGroup(urlHelper.getBaseUrl(), params.toString(), resourceId, sid).unwrap()
    }

    /**
     * Asks for the details of the listed zones of one resource in a single call. An empty id list
     * still sends a request, with an empty "col" array.
     */
    private fun loadZones(resourceId: Long, ids: List<Long>, sid: String): List<GeoFenceDetailsData> {
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            add("col", JsonArray().apply { ids.forEach { add(it) } })
            addProperty("flags", ZONE_DATA_FLAGS)
        }
        return geoFenceApi.getZoneData(urlHelper.getBaseUrl(), params.toString(), sid).unwrap()
    }

    /**
     * Sends every zone field under the short keys the service reads, and maps the saved zone from
     * the reply.
     */
    private fun saveZone(zone: GeoFenceDetailsData, mode: String, sid: String): GeoFenceData {
        val params = JsonObject().apply {
            addProperty("itemId", zone.resourceId)
            addProperty("id", zone.geoFenceId)
            addProperty("callMode", mode)
            addProperty("n", zone.name)
            addProperty("d", zone.description)
            addProperty("t", zone.type)
            addProperty("w", zone.wParam)
            // A null flags value is sent as 0.
            addProperty("f", zone.flags ?: 0)
            addProperty("c", zone.color)
            addProperty("min", zone.minVisibleZoom)
            addProperty("max", zone.maxVisibleZoom)
            // Points become an array of x, y and r objects, in list order.
            add("p", JsonArray().apply {
                zone.points.forEach { point ->
                    add(JsonObject().apply {
                        addProperty("x", point.x)
                        addProperty("y", point.y)
                        addProperty("r", point.radius)
                    })
                }
            })
        }
        // toGeoFenceData keeps only the bounds and center, not the points just sent.
        return geoFenceApi.fetchGeoFence(urlHelper.getBaseUrl(), params.toString(), zone.resourceId, sid).unwrap()
            .toGeoFenceData()
    }

    private fun saveGroup(group: GeoFencesGroupData, mode: String, sid: String): GeoFencesGroupData =
        geoFenceApi.fetchGeoFencesGroup(urlHelper.getBaseUrl(), groupParams(group, mode).toString(), group.resourceId, sid)
            .unwrap()
            .toGeoFencesGroupData()

    /**
     * Shared by saveGroup and updateGroups. A null description is sent as an empty string, and a
     * null zone list as an empty "zns" array.
     */
    private fun groupParams(group: GeoFencesGroupData, mode: String) = JsonObject().apply {
        addProperty("itemId", group.resourceId)
        addProperty("id", group.geoFencesGroupId)
        addProperty("callMode", mode)
        addProperty("n", group.name)
        addProperty("d", group.description.orEmpty())
        add("zns", JsonArray().apply { group.geoFences?.forEach { add(it) } })
    }

    /**
     * The mode strings are the callMode values the service accepts.
     */
    private companion object {
        const val MODE_CREATE = "create"
        const val MODE_UPDATE = "update"
        const val MODE_DELETE = "delete"

        // resource/get_zone_data: area, perimeter, bounds and center, points, base fields
        const val ZONE_DATA_FLAGS = 0x1F

        /**
         * Combines the base field flags with the zone and group flags by bitwise or, so one
         * request returns both lists.
         */
        val GEOFENCE_FLAGS = FieldGroup.BASE.value or ObjectFields.GEOFENCES.value or ObjectFields.GEOFENCES_GROUPS.value
    }
}
