/*
 * Declares the local store for geofences, groups, zones and the session id.
 * GetGeoFencesByPointWork looks up cached zones with getZone, stores fetched zones with saveZones,
 * and then records the zone list for each coordinate with updateZonesByPoint.
 */
package app.geofence

import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData

interface GeoFenceDao {

    fun saveGeoFences(data: List<GeoFenceData>)
    fun getGeoFences(): List<GeoFenceData>
    fun clearAll()

    fun saveGeoFencesAndGroups(geoFences: List<GeoFenceData>, groups: List<GeoFencesGroupData>)
    fun setSessionId(sid: String)
    fun getSessionId(): String?

    fun saveGroups(data: List<GeoFencesGroupData>)
    fun getGroups(): List<GeoFencesGroupData>

    fun replaceGroups(data: List<GeoFencesGroupData>)

    /**
     * Resource id comes first here, unlike in GeoFenceApi.getZone. A null result is how
     * GetGeoFencesByPointWork decides that a zone still has to be fetched.
     */
    fun getZone(resourceId: Long, geoFenceId: Long): GeoFenceDetailsData?
    fun getZonesByPoint(lat: Double, lon: Double): List<GeoFenceDetailsData>
    /**
     * The list can hold the GeoFenceDetailsData(0L, 0L) placeholder that GetGeoFencesByPointWork
     * writes for a point that has no zones.
     */
    fun updateZonesByPoint(latitude: Double, longitude: Double, zone: List<GeoFenceDetailsData>)
    fun saveZone(zone: GeoFenceDetailsData)
    fun saveZones(zones: List<GeoFenceDetailsData>)

    fun deleteGeoFence(resourceId: Long, geoFenceId: Long)
    fun deleteZone(resourceId: Long, geoFenceId: Long)
    fun deleteGroup(resourceId: Long, groupId: Long)

    fun clearGroups()
    fun clearZones()
}
