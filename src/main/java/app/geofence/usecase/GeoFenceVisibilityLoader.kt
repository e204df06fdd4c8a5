/*
 * Builds the group list for display. It loads all groups and all geofences, then marks each
 * geofence visible when the session's unit groups map lists its id under its resource id. It then
 * attaches matching geofences to each group and marks a group visible if any attached geofence is
 * visible. The groups are returned sorted by name.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import app.core.sortedByName

class GeoFenceVisibilityLoader(private val geoFenceRepository: GeoFenceRepository,
                               private val sessionRepository: SessionStore) : UseCase<List<GeoFencesGroup>>() {

    override suspend fun run(): Either<PasswordChangeResult, List<GeoFencesGroup>> {
        val groups = geoFenceRepository.getGeoFencesGroups()
        val fetched = geoFenceRepository.getGeoFences()
        val geofences = fetched.sortedByName()
        val units = sessionRepository.getUnitGroups()

        geofences.forEach { geofence ->
            geofence.apply {
                // A resource missing from the map gives false. For example, units[7] = [3, 5]
                // marks geofence 5 of resource 7 visible and geofence 4 of resource 7 hidden.
                isVisible = units[resourceId]?.contains(id) ?: false
            }
        }

        groups.forEach { group ->
            group.geoFencesIds?.forEach {
                // A match needs both id and resourceId to be equal, so an id belonging to another
                // resource is skipped. An id with no match adds nothing.
                val id = geofences.find { fence ->
                    fence.id == it && fence.resourceId == group.resourceId
                }

                id?.let {
                    // This appends to whatever the group already holds. The group's isVisible is
                    // only ever set to true here and is never reset to false.
                    group.geoFences += it
                    if (id.isVisible == true)
                        group.isVisible = true
                }
            }
        }

        return groups.sortedByName().asRight()
    }
}
