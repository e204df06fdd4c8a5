/*
 * Returns all geofences from the repository's getGeoFences() as a successful result, unsorted and
 * with no visibility flags set here.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity

class GeoFencesLoader(private val geoFenceRepository: GeoFenceRepository) : UseCase<List<GeoFenceDomainEntity>>() {

    override suspend fun run() = geoFenceRepository.getGeoFences().asRight()
}
