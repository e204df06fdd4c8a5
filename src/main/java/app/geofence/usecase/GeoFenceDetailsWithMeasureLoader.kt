package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class GeoFenceDetailsWithMeasureLoader(
        private val geoFenceRepository: GeoFenceRepository,
        private val sessionRepository: SessionStore
) : UseCase() {

    private var resourceId: Long? = null
    private var geoFenceId: Long? = null
    private var detailed: Boolean = false

    override suspend fun run(): Any {
        val measure = sessionRepository.getIndexOf(resourceId!!)
        val groups = geoFenceRepository.getGeoFencesGroups()
        val details =  geoFenceRepository.getGeoFenceDetails(resourceId!!, geoFenceId!!, detailed)
        details.measure = measure
        details.groupsForThisGeofence = groups
        return details.asRight()
    }

    fun configure(resourceId: Long, geoFenceId: Long, detailed: Boolean = false): GeoFenceDetailsWithMeasureLoader {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.detailed = detailed
        return this
    }
}
