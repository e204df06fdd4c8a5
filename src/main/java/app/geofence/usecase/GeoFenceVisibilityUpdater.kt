package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import app.core.asRight
import app.core.sortedByName

class GeoFenceVisibilityUpdater(private val geoFenceRepository: GeoFenceRepository,
                                private val sessionRepository: SessionStore) : UseCase() {

    override suspend fun run(): Any {
        val geofences = geoFenceRepository.getGeoFences()
        val groupUnitsMap = sessionRepository.getGroupUnitsMap()

        geofences.forEach { geofence ->
            geofence.apply {
                isVisible = groupUnitsMap[resourceId]?.contains(id) ?: false
            }
        }

        return geofences.sortedByName().asRight()
    }
}
