package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import app.core.asRight

class GeoFenceDescriptionUpdater(private val repository: GeoFenceRepository,
                                 private val geoFenceRepository: GeoFenceRepository) : UseCase() {


    private var resourceId: Long? = null
    private var geoFenceId: Long? = null
    private var description: String? = null

    override suspend fun run(): Any {
        val fence = geoFenceRepository.getGeoFenceDetails(resourceId!!, geoFenceId!!, true)
        fence.description = description!!
        return repository.saveGeoFence(fence).asRight()
    }

    fun configure(resourceId: Long, geoFenceId: Long, description: String): GeoFenceDescriptionUpdater {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.description = description
        return this
    }
}
