package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class GeoFenceFetcher(private val geoFenceRepository: GeoFenceRepository,
                      private val sessionRepository: SessionStore) : UseCase() {

    private var geoFenceId: Long? = null

    override suspend fun run(): Any {
        return geoFenceRepository.listGeoFences(geoFenceId ?: sessionRepository.getUserId()).asRight()
    }

    fun configure(geoFenceId: Long?): GeoFenceFetcher {
        this.geoFenceId = geoFenceId
        return this
    }
}
