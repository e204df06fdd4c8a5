/*
 * Declares the remote operations on geofences, their groups and zones, each of which takes a
 * session id from the caller. Reads return data-layer models. GetGeoFencesByPointWork calls
 * searchZonesByPosition and then flattenZones to fetch details for zones that are missing from the
 * local cache.
 */
package app.geofence

import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ZoneData
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData

interface GeoFenceApi {
    fun fetchGeoFencesAndGroups(resourceId: Long, sid: String): Pair<List<GeoFenceData>, List<GeoFencesGroupData>>
    fun loadGeoFence(zone: GeoFenceDetailsData, sid: String): GeoFenceData
    fun getZone(geoFenceId: Long, resourceId: Long, sid: String): GeoFenceDetailsData
    /**
     * GetGeoFencesByPointWork pairs each returned item with the position at the same index, so it
     * relies on one result per position, in input order.
     */
    fun searchZonesByPosition(sid: String, searchParams: JsonObject, positionData: List<PositionData>): kotlin.collections.List<ZoneData>
    fun updateGroups(groups: List<GeoFencesGroupData>, resourceId: Long, sid: String)
    fun createGroup(group: GeoFencesGroupData, sid: String): GeoFencesGroupData
    fun updateGroup(group: GeoFencesGroupData, sid: String): GeoFencesGroupData
    fun createGeoFence(zone: GeoFenceDetailsData, sid: String): GeoFenceData
    fun updateGeoFence(zone: GeoFenceDetailsData, sid: String): GeoFenceData
    fun linkGeoFencesToGroup(geoFenceId: Long, geoFences: HashMap<Long, List<Long>>, resourceId: Int, sid: String)
    /**
     * The map is keyed by resource id, as GetGeoFencesByPointWork builds it from uncached zones,
     * and the result is one flat list that the work saves with GeoFenceDao.saveZones.
     */
    fun flattenZones(zoneDetails: Map<Long, List<GeoFenceDetailsData>>, sid: String): List<GeoFenceDetailsData>
    fun deleteZoneRemote(zoneId: Long, geoFenceId: Long, sid: String)
    fun deleteGeoFenceRemote(zoneId: Long, geoFenceId: Long, sid: String)
}
