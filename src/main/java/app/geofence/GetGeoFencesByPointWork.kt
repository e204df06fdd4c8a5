/*
 * Takes the buffered positions, asks the remote side which zones lie at each one, and resolves
 * every zone from the local cache. Zones that are not cached are fetched in one batch, and then
 * the zone list for each coordinate is stored. Afterwards it cancels repository.pointJob, emits
 * ZONE_UPDATE and runs the optional callback.
 */
package app.geofence

import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import app.event.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import app.mapper.toPositionDataList
import geofence.GeoFenceDataRepository as GeoFenceRepository

class GetGeoFencesByPointWork(
    private val repository: GeoFenceRepository,
    private val searchParams: JsonObject,
    private val callback: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The copy and the clear happen in one locked section, so positions added by code that
        // holds the same mutex land either in this batch or in the next.
        val points = repository.mutex.withLock {
            val list = repository.positions.toList()
            repository.positions.clear()
            list
        }
        try {
            val response = repository.geoFenceRemote.searchZonesByPosition(
                repository.sessionLocal.sid,
                searchParams,
                points.toPositionDataList()
            )
            // missingZones groups uncached zones by resource id for the batch fetch. pendingPoints
            // holds the indexes of positions that have at least one uncached zone.
            val missingZones = mutableMapOf<Long, List<GeoFenceDetailsData>>()
            val pendingPoints = mutableSetOf<Int>()

            response.forEachIndexed { index, item ->
                val zonesForPoint = mutableListOf<GeoFenceDetailsData>()
                if (item.zones.isEmpty()) {
                    // Placeholder entry for a point without zones
                    zonesForPoint.add(GeoFenceDetailsData(0L, 0L))
                }
                item.zones.forEach { zone ->
                    val cached = repository.geoFenceLocal.getZone(zone.resourceId, zone.geoFenceId)
                    if (cached != null) {
                        zonesForPoint.add(cached)
                    } else {
                        // Map values are read-only lists, so the list is copied, extended and put
                        // back. Two uncached zones with resource id 7 end up as missingZones[7] =
                        // [z1, z2].
                        val ids = missingZones[zone.resourceId]?.toMutableList() ?: mutableListOf()
                        ids.add(zone)
                        missingZones[zone.resourceId] = ids
                        pendingPoints.add(index)
                    }
                }
                // A position with any uncached zone is skipped here, so it is never stored with
                // only its cached subset. For example, if A is cached and B is missing, the
                // position is written after the fetch instead.
                if (zonesForPoint.isNotEmpty() && index !in pendingPoints) {
                    repository.geoFenceLocal.updateZonesByPoint(points[index].latitude, points[index].longitude, zonesForPoint)
                }
            }

            if (missingZones.isNotEmpty()) {
                val details = repository.geoFenceRemote.flattenZones(missingZones, repository.sessionLocal.sid)
                // The fetched zones are saved before the second pass, so that pass can find them
                // through getZone.
                repository.geoFenceLocal.saveZones(details)
                response.forEachIndexed { index, item ->
                    if (index in pendingPoints) {
                        // mapNotNull drops zones that are still missing after the fetch. If none
                        // are found, the position is left unchanged.
                        val zonesForPoint = item.zones.mapNotNull { zone ->
                            repository.geoFenceLocal.getZone(zone.resourceId, zone.geoFenceId)
                        }
                        if (zonesForPoint.isNotEmpty()) {
                            repository.geoFenceLocal.updateZonesByPoint(points[index].latitude, points[index].longitude, zonesForPoint)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures from either remote call are printed and swallowed, so the event and the
            // callback still run.
            e.printStackTrace()
        } finally {
            repository.pointJob?.cancel()
        }
        // This event is sent even when the search failed.
        repository.eventObservable.notify(EventType.ZONE_UPDATE)
        callback?.invoke()
    }
}
