/*
 * Returns every geofence group from the repository's getGeoFencesGroups() as a successful result,
 * with no filtering or sorting applied here.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

class GeoFencesGroupsLoader(private val geoFenceRepository: GeoFenceRepository) : UseCase<List<GeoFencesGroup>>() {

    override suspend fun run() = geoFenceRepository.getGeoFencesGroups().asRight()

}
