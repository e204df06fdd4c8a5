/*
 * Loads all geofences, sets each one's isVisible from the session's group units map, and returns
 * them sorted by name.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import app.core.sortedByName

class GeoFenceVisibilityUpdater(private val geoFenceRepository: GeoFenceRepository,
                                private val sessionRepository: SessionStore) : UseCase<List<GeoFenceDomainEntity>>() {

    override suspend fun run(): Either<PasswordChangeResult, List<GeoFenceDomainEntity>> {
        val geofences = geoFenceRepository.getGeoFences()
        val groupUnitsMap = sessionRepository.getGroupUnitsMap()

        geofences.forEach { geofence ->
            geofence.apply {
                // This is true only when the map has an entry for the geofence's resourceId that
                // contains its id; a missing entry gives false. The entities are changed in place
                // before sorting.
                isVisible = groupUnitsMap[resourceId]?.contains(id) ?: false
            }
        }

        return geofences.sortedByName().asRight()
    }
}
