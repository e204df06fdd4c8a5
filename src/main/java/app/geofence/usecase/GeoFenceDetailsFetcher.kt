package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails

class GeoFenceDetailsFetcher(private val geoFenceRepository: GeoFenceRepository) : UseCase() {

    private lateinit var geoFence: GeoFenceDetails

    override suspend fun run(): Any {
        return geoFenceRepository.createGeoFence(geoFence).asRight()
    }

    fun configure(geoFence: GeoFenceDetails): GeoFenceDetailsFetcher {
        this.geoFence = geoFence
        return this
    }
}
