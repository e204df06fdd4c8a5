/*
 * Serves geofence zones and geofence groups by pairing a remote API with a local store that caches
 * them for the current session. Reads compare the session id saved in the local store with the
 * live one. On a mismatch they wipe the store, refetch zones and groups together and save the new
 * id; otherwise they read locally. Writes go to the server first, then store the server's returned
 * copy and fire GEOFENCES_UPDATED, so a remote call that throws stops before the local store or
 * listeners are touched. Point lookups pass through a delayed coroutine that then starts a
 * separate work item.
 */
package geofence

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import app.event.EventListener
import app.event.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.mapper.toPositionDataList
import app.geofence.GeoFenceApi
import app.geofence.GeoFenceDao
import app.geofence.GetGeoFencesByPointWork
import app.geofence.ZoneWithCoordsAndGeofenceData as ZoneWithCoords
import app.geofence.toDomainEntities
import app.geofence.toDomainEntity
import app.geofence.toDomainGroup
import app.geofence.toDomainGroups
import mapping.GeoFenceDetailsMapper
import mapping.GeoFenceMapper
import app.api.GeoFenceRepository
import app.session2.SessionContract

/**
 * sessionLocal supplies the sid sent with every remote call and the resourceId used when fetching
 * or creating data for the current account.
 */
class GeoFenceDataRepository(
    internal val sessionLocal: SessionContract,
    internal val eventObservable: EventListener,
    internal val geoFenceRemote: GeoFenceApi,
    internal val geoFenceLocal: GeoFenceDao
) : GeoFenceRepository {

    /**
     * Runs on the IO dispatcher because the coroutines started from it hand off to
     * GetGeoFencesByPointWork.
     */
    internal val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Only covers the 500 ms wait: the work item is launched on scope, not as a child of this job,
     * so the job is inactive as soon as the work has been started.
     */
    internal var pointJob: Job? = null
    /**
     * This class only appends to the list; each call to getGeoFencesByPoint adds one entry,
     * including calls that start no new job.
     */
    internal val positions = mutableListOf<Position>()
    internal val mutex = Mutex()

    override fun getGeoFenceDetails(
        resourceId: Long,
        geoFenceId: Long,
        loadFromRemote: Boolean
    ): GeoFenceDetails {
        // With loadFromRemote set, the local lookup is skipped entirely and the server copy
        // overwrites the cached zone.
        var geoFenceDetailsData = if (loadFromRemote) {
            null
        } else {
            geoFenceLocal.getZone(resourceId, geoFenceId)
        }
        // This branch runs on a local miss as well as on a forced reload, and the cache is filled
        // before the result is mapped.
        if (geoFenceDetailsData == null) {
            geoFenceDetailsData =
                geoFenceRemote.getZone(resourceId, geoFenceId, sessionLocal.sid)
            geoFenceLocal.saveZone(geoFenceDetailsData)
        }
        return GeoFenceDetailsMapper.toDomain(geoFenceDetailsData)
    }

    /**
     * Does nothing, including no remote call, when groupsForThisGeofence is null or empty.
     */
    private fun updateGroups(
        geoFenceDetails: GeoFenceDetails,
        geoFenceData: GeoFenceData
    ) {
        // Example: a group holding ids [5, -1], saved for a geofence whose returned id is 42, is
        // sent as [5, 42].
        geoFenceDetails.groupsForThisGeofence
            ?.takeIf { it.isNotEmpty() }
            ?.map {
                GeoFencesGroupData(
                    it.geoFencesGroupId,
                    it.resourceId,
                    it.name,
                    it.description,
                    // -1 marks the geofence that has just been saved
                    it.geoFencesIds?.map { if (it == -1L) geoFenceData.geoFenceId else it }
                )
            }?.also { data ->
                geoFenceRemote.updateGroups(data, geoFenceData.geoFenceId, sessionLocal.sid)
                // Runs after the remote update, so the local groups change only if the server
                // accepted them.
                geoFenceLocal.replaceGroups(data)
            }
    }


    override fun getGeoFencesGroups(resourceId: Long?): List<GeoFencesGroup> {
        // On a session change, both clearAll and clearZones run before the combined fetch. Zones
        // and groups are saved together so the other read path finds them cached too.
        var geoFenceGroups = if (geoFenceLocal.getSessionId() != sessionLocal.sid) {
            geoFenceLocal.clearAll()
            geoFenceLocal.clearZones()
            // The fetch always uses the session's resourceId; the resourceId argument only filters
            // the result afterwards.
            val (zones, groups) = geoFenceRemote.fetchGeoFencesAndGroups(
                sessionLocal.resourceId,
                sessionLocal.sid
            )
            geoFenceLocal.saveGeoFencesAndGroups(zones, groups)
            geoFenceLocal.setSessionId(sessionLocal.sid)
            groups.toDomainGroups()
        } else {
            geoFenceLocal.getGroups().toDomainGroups()
        }

        // A null resourceId returns groups for all resources.
        if (resourceId != null) geoFenceGroups = geoFenceGroups.filter { it.resourceId == resourceId }
        return geoFenceGroups
    }

    /**
     * Returns null when no group matches. Like the list read, it may trigger the session refresh.
     */
    override fun getGeoFencesGroup(resourceId: Long, groupId: Long) = getGeoFencesGroups(resourceId)
        .find { it.geoFencesGroupId == groupId }


    /**
     * Reads only the local store, so it finds nothing until zones have been cached.
     */
    override fun getAddressesGeofence(position: Position) =
        GeoFenceMapper.toAddresses(
            geoFenceLocal.getZonesByPoint(
                position.latitude,
                position.longitude
            )
        )

    /**
     * Calls within the 500 ms window only add their position. Their resZoneIds and callback are
     * dropped, and the first call's JSON and callback are used.
     */
    override fun getGeoFencesByPoint(position: Position, resZoneIds: List<String>, callback: (() -> Unit)?) {
        positions.add(position)
        val json = JsonObject()
        // Each zone id becomes a key with an empty array, e.g. ["7_3"] gives {"7_3": []}.
        resZoneIds.forEach { json.add(it, JsonArray()) }

        // A pending search is still running; the new position only gets queued
        if (pointJob?.isActive == true) return
        pointJob = scope.launch {
            delay(500L)
            scope.launch(block = GetGeoFencesByPointWork(this@GeoFenceDataRepository, json, callback))
        }
    }

    /**
     * The group is saved locally as the server returned it, not as passed in.
     */
    override fun updateGeoFencesGroup(geoFencesGroup: GeoFencesGroup): GeoFencesGroup {
        val groupData = geoFenceRemote.updateGroup(
            GeoFencesGroupData(
                geoFencesGroup.geoFencesGroupId,
                geoFencesGroup.resourceId,
                geoFencesGroup.name,
                geoFencesGroup.description,
                geoFencesGroup.geoFencesIds
            ),
            sessionLocal.sid
        )
        geoFenceLocal.saveGroups(listOf(groupData))
        eventObservable.notify(EventType.GEOFENCES_UPDATED)
        return groupData.toDomainGroup()
    }

    override fun saveGeoFence(geoFenceDetails: GeoFenceDetails): GeoFenceDomainEntity {
        // The color is required, and color!! throws if it is null. The mask keeps the low 24 bits
        // and only the top bit of the high byte: 0xFF123456 becomes 0x80123456, and 0x7F123456
        // becomes 0x00123456. Missing zooms default to 1 and 19.
        val geoFenceDetailsData = geoFenceRemote.loadGeoFence(
            GeoFenceDetailsData(
                geoFenceDetails.resourceId,
                geoFenceDetails.geoFenceId,
                geoFenceDetails.name,
                geoFenceDetails.color!! and 0x80FFFFFF.toInt(),
                null,
                geoFenceDetails.minVisibleZoom ?: 1,
                geoFenceDetails.maxVisibleZoom ?: 19,
                null
            ).apply {
                description = geoFenceDetails.description
                points = GeoFenceMapper.toPoints(geoFenceDetails.points)
                type = geoFenceDetails.type
                wParam = geoFenceDetails.wParam
            }, sessionLocal.sid
        )
        geoFenceLocal.saveGeoFences(listOf(geoFenceDetailsData))
        // Gets the server's copy so that -1 in a group maps to the returned geofence id.
        updateGroups(geoFenceDetails, geoFenceDetailsData)
        eventObservable.notify(EventType.GEOFENCES_UPDATED)
        return geoFenceDetailsData.toDomainEntity(sessionLocal.sid)
    }

    override fun deleteGeoFencesGroup(resourceId: Long, groupId: Long) {
        // If the remote delete throws, the local group stays and no event fires.
        geoFenceRemote.deleteGeoFenceRemote(resourceId, groupId, sessionLocal.sid)
        geoFenceLocal.deleteGroup(resourceId, groupId)
        eventObservable.notify(EventType.GEOFENCES_UPDATED)
    }

    /**
     * The geofence id is sent as 0 and the server assigns the real one. Groups are updated before
     * the local save, because updateGroups needs the returned id to replace -1.
     */
    override fun createGeoFence(
        geoFenceDetails: GeoFenceDetails
    ) = (
        geoFenceRemote.createGeoFence(
            GeoFenceDetailsData(
                sessionLocal.resourceId,
                0L,
                geoFenceDetails.name,
                geoFenceDetails.color!! and 0x80FFFFFF.toInt(),
                null,
                geoFenceDetails.minVisibleZoom ?: 1,
                geoFenceDetails.maxVisibleZoom ?: 19,
                null
            ).apply {
                description = geoFenceDetails.description
                points = GeoFenceMapper.toPoints(geoFenceDetails.points)
                type = geoFenceDetails.type
                wParam = geoFenceDetails.wParam
            },
            sessionLocal.sid
        ).also { data ->
            updateGroups(geoFenceDetails, data)
            geoFenceLocal.saveGeoFences(listOf(data))
            eventObservable.notify(EventType.GEOFENCES_UPDATED)
        }
    ).toDomainEntity(sessionLocal.sid)

    /**
     * Unlike create and save, this copies flags. Unlike save, it leaves groups unchanged.
     */
    override fun updateGeoFenceDetails(
        geoFenceDetails: GeoFenceDetails
    ) = (
        geoFenceRemote.updateGeoFence(
            GeoFenceDetailsData(
                sessionLocal.resourceId,
                geoFenceDetails.geoFenceId,
                geoFenceDetails.name,
                geoFenceDetails.color!! and 0x80FFFFFF.toInt(),
                null,
                geoFenceDetails.minVisibleZoom ?: 1,
                geoFenceDetails.maxVisibleZoom ?: 19,
                null
            ).apply {
                description = geoFenceDetails.description
                points = GeoFenceMapper.toPoints(geoFenceDetails.points)
                type = geoFenceDetails.type
                flags = geoFenceDetails.flags
                wParam = geoFenceDetails.wParam
            },
            sessionLocal.sid
        ).also { data ->
            geoFenceLocal.saveGeoFences(listOf(data))
            eventObservable.notify(EventType.GEOFENCES_UPDATED)
        }
    ).toDomainEntity(sessionLocal.sid)

    /**
     * Unlike the group read, the refresh here calls only clearAll before refetching.
     */
    override fun getGeoFences(resourceId: Long?): List<GeoFenceDomainEntity> {
        var geofencesDomain = if (geoFenceLocal.getSessionId() != sessionLocal.sid) {
            geoFenceLocal.clearAll()
            val (zones, groups) = geoFenceRemote.fetchGeoFencesAndGroups(
                sessionLocal.resourceId,
                sessionLocal.sid
            )
            geoFenceLocal.saveGeoFencesAndGroups(zones, groups)
            geoFenceLocal.setSessionId(sessionLocal.sid)
            zones.toDomainEntities(sessionLocal.sid)
        } else {
            geoFenceLocal.getGeoFences().toDomainEntities(sessionLocal.sid)
        }
        if (resourceId != null) geofencesDomain = geofencesDomain.filter { it.resourceId == resourceId }
        return geofencesDomain
    }

    override fun deleteGeoFence(resourceId: Long, geoFenceId: Long) {
        // The full zone and group list is fetched again after the delete, but only the groups
        // (second) are kept, replacing the local ones.
        geoFenceRemote.deleteZoneRemote(resourceId, geoFenceId, sessionLocal.sid)
        geoFenceLocal.deleteZone(resourceId, geoFenceId)
        // the server takes the zone out of its groups: the groups as it keeps them now
        geoFenceLocal.replaceGroups(geoFenceRemote.fetchGeoFencesAndGroups(sessionLocal.resourceId, sessionLocal.sid).second)
        eventObservable.notify(EventType.GEOFENCES_UPDATED)
    }

    /**
     * The group id is sent as 0. The group is filed under the session's resourceId, whatever
     * resourceId the passed group carries.
     */
    override fun createGeoFencesGroup(
        geoFencesGroup: GeoFencesGroup
    ) = (
        geoFenceRemote.createGroup(
            GeoFencesGroupData(
                0L,
                sessionLocal.resourceId,
                geoFencesGroup.name,
                geoFencesGroup.description,
                geoFencesGroup.geoFencesIds
            ),
            sessionLocal.sid
        ).also {
            geoFenceLocal.saveGroups(listOf(it))
            eventObservable.notify(EventType.GEOFENCES_UPDATED)
        }
    ).toDomainGroup()

    /**
     * Each unit is listed under every zone found at its position. Units with no position, or whose
     * position has no zone, are absent from the map.
     */
    override fun groupGeoFencesByUnit(
        unitPairs: List<Pair<AppUnit, UnitState>>,
        resZoneIds: List<String>
    ): Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>> {
        val zones = JsonObject().apply {
            resZoneIds.forEach { add(it, JsonArray()) }
        }
        // Duplicate coordinates are sent once. Two units at (1.0, 2.0) produce a single search
        // entry.
        val positions = unitPairs.mapNotNull { it.first.position }.distinctBy { it.latitude to it.longitude }
        val unitZones = geoFenceRemote.searchZonesByPosition(
            sessionLocal.sid,
            zones,
            positions.toPositionDataList()
        ).filter { !it.zones.isNullOrEmpty() }.flatMap {
            // Flattens to one entry per zone per searched coordinate, dropping coordinates whose
            // zone list is null or empty.
            it.zones.map { zone ->
                ZoneWithCoords(
                    it.latitude,
                    it.longitude,
                    zone
                )
            }
        }

        // Called without a resourceId, so it covers every resource and may trigger the session
        // refresh. Zones that match no cached geofence keep a null entity and are dropped below.
        val domainZones = getGeoFences()
        // Matching below compares doubles exactly, so a unit pairs with a zone only if the server
        // echoed its coordinates unchanged. For example, unit A at (1.0, 2.0) with zones Z1 and Z2
        // found there yields {Z1: [A], Z2: [A]}.
        unitZones.forEach { zone ->
            zone.geoFenceDomainEntity = domainZones.find {
                it.resourceId == zone.zone.resourceId &&
                        it.id == zone.zone.geoFenceId
            }
        }

        // A unit is listed under every zone found at its position
        return unitPairs.filter { it.first.position != null }.flatMap { pair ->
            unitZones.filter { zone ->
                zone.lat == pair.first.position?.latitude && zone.lon == pair.first.position?.longitude
            }.mapNotNull { zone ->
                zone.geoFenceDomainEntity?.let { it to pair }
            }
        }.groupBy { it.first }
            .mapValues { entry -> entry.value.map { it.second }.toMutableList() }
    }
}
