/*
 * Implements app.geofence.GeoFenceDao by forwarding stored geofence, group and zone detail calls
 * to an injected GeoFenceDao, converting between data and entity models with the toEntity/toData
 * helpers. It also keeps two values in memory that never reach that DAO: a session id string and
 * an LRU map from a coordinate pair to a list of zones. Only updateZonesByPoint fills the map, and
 * getZonesByPoint only reads it. clearAll wipes fences, groups, the map and the session id, and
 * clearGroups also clears zone details.
 */
package geofence

import android.util.LruCache
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import dao.GeoFenceDao
import dao.toData
import dao.toDataList
import dao.toEntities
import dao.toEntity
import dao.toEntityList

class GeoFenceCache(private val geoFenceDao: GeoFenceDao) : app.geofence.GeoFenceDao {

    /**
     * Only non-null strings are ever assigned: empty at start and after clearAll, otherwise the
     * value passed to setSessionId.
     */
    private var sessionId: String? = ""

    override fun setSessionId(sid: String) {
        sessionId = sid
    }

    override fun getSessionId(): String? = sessionId

    /**
     * With the default sizeOf each entry counts as one, so at most 1024 coordinate pairs are kept
     * and the least recently used is evicted. Keys match on exact Double equality, so (10.0, 20.0)
     * and (10.0000001, 20.0) are separate entries.
     */
    private val zoneCache = LruCache<Pair<Double, Double>, List<GeoFenceDetailsData>>(1024)

    override fun saveZone(geoFence: GeoFenceDetailsData) {
        geoFenceDao.insertGeoFenceDetails(geoFence.toEntity())
    }

    override fun getZone(zoneId: Long, groupId: Long): GeoFenceDetailsData? {
        return geoFenceDao.getGeoFenceDetails(zoneId, groupId)?.toData()
    }

    override fun deleteZone(zoneId: Long, groupId: Long) {
        geoFenceDao.deleteGeoFence(zoneId, groupId)
    }

    override fun saveZones(geoFences: List<GeoFenceDetailsData>) {
        geoFenceDao.insertAllGeoFenceDetails(geoFences.toEntities())
    }

    override fun deleteGeoFence(zoneId: Long, groupId: Long) {
        geoFenceDao.deleteGeoFenceDetails(zoneId, groupId)
    }

    override fun deleteGroup(resourceId: Long, groupId: Long) {
        geoFenceDao.deleteGeoFencesGroup(resourceId, groupId)
    }

    /**
     * Fences are inserted before groups, and each list goes in with its own DAO call.
     */
    override fun saveGeoFencesAndGroups(
        geoFences: List<GeoFenceData>,
        geoFencesGroups: List<GeoFencesGroupData>
    ) {
        geoFenceDao.insertGeoFences(geoFences.toEntityList())
        geoFenceDao.insertGeoFenceGroups(geoFencesGroups.toEntityList())
    }

    /**
     * The zone details table is left untouched here; clearZones or clearGroups removes it.
     */
    override fun clearAll() {
        geoFenceDao.clearGeoFences()
        geoFenceDao.clearGeoFenceGroups()
        zoneCache.evictAll()
        sessionId = ""
    }

    override fun saveGroups(groups: List<GeoFencesGroupData>) {
        geoFenceDao.insertGeoFenceGroups(groups.toEntityList())
    }

    /**
     * A miss, including after eviction or clearAll, returns an empty list and is never loaded from
     * the DAO. A null name on the first entry only is set to "" in place, so the cached object
     * itself changes and later reads see "".
     */
    override fun getZonesByPoint(lat: Double, lat1: Double): List<GeoFenceDetailsData> {
        val geoZoneList: List<GeoFenceDetailsData>? = zoneCache.get(Pair(lat, lat1))

        if (!geoZoneList.isNullOrEmpty() && geoZoneList[0].name == null) {
            geoZoneList[0].name = ""
        }
        return geoZoneList ?: emptyList()
    }

    override fun saveGeoFences(geoFences: List<GeoFenceData>) {
        geoFenceDao.insertGeoFences(geoFences.toEntityList())
    }

    override fun getGroups(): List<GeoFencesGroupData> {
        // Returns an empty list when the DAO returns null, and drops null rows before conversion.
        return geoFenceDao.getAllGeoFenceGroups()?.filterNotNull()?.toDataList() ?: emptyList()
    }

    override fun clearZones() {
        geoFenceDao.clearGeoFenceDetails()
    }

    override fun getGeoFences(): List<GeoFenceData> {
        return geoFenceDao.getAllGeoFences().toDataList()
    }

    /**
     * Existing groups are not removed first; this makes the same insert call as saveGroups.
     */
    override fun replaceGroups(groups: List<GeoFencesGroupData>) {
        geoFenceDao.insertGeoFenceGroups(groups.toEntityList())
    }

    /**
     * Deletes all local data.
     */
    override fun clearGroups() {
        // clearAll runs first, then clearZones, so fences, groups, zone details, the memory map
        // and the session id are all cleared.
        clearAll()
        clearZones()
    }

    /**
     * Stores the list under the exact pair. A later call with the same pair replaces it, and the
     * call counts as a use for LRU order.
     */
    override fun updateZonesByPoint(lat: Double, lat1: Double, geozones: List<GeoFenceDetailsData>) {
        zoneCache.put(Pair(lat, lat1), geozones)
    }

}
