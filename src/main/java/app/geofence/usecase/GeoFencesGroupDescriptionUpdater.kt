package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import app.core.asRight

class GeoFencesGroupDescriptionUpdater(
        private val repository: GeoFenceRepository,
        private val geoFenceRepository: GeoFenceRepository) : UseCase() {

    private var resourceId: Long? = null
    private var groupId: Long? = null
    private var description: String? = null

    override suspend fun run(): Any {
        val group = geoFenceRepository.getGeoFencesGroup(resourceId!!, groupId!!)!!
        group.description = description!!
        return repository.createGeoFencesGroup(group).asRight()
    }

    fun configure(resourceId: Long, geoFenceId: Long, description: String): GeoFencesGroupDescriptionUpdater {
        this.resourceId = resourceId
        this.groupId = geoFenceId
        this.description = description
        return this
    }
}
