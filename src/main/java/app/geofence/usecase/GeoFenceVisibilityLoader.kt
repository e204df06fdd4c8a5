package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import app.core.asRight
import app.core.sortedByName

class GeoFenceVisibilityLoader(private val geoFenceRepository: GeoFenceRepository,
                               private val sessionRepository: SessionStore) : UseCase() {

    override suspend fun run(): Any {
        val groups = geoFenceRepository.getGeoFencesGroups()
        val fetched = geoFenceRepository.getGeoFences()
        val geofences = fetched.sortedByName()
        val units = sessionRepository.getUnitGroups()

        geofences.forEach { geofence ->
            geofence.apply {
                isVisible = units[resourceId]?.contains(id) ?: false
            }
        }

        groups.forEach { group ->
            group.geoFencesIds?.forEach {
                val id = geofences.find { fence ->
                    fence.id == it && fence.resourceId == group.resourceId
                }

                id?.let {
                    group.geoFences.add(it)
                    if (id.isVisible == true)
                        group.isVisible = true
                }
            }
        }

        return groups.sortedByName().asRight()
    }
}
