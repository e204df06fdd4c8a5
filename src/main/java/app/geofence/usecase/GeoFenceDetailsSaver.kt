package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails

class GeoFenceDetailsSaver(private val repository: GeoFenceRepository) : UseCase() {

    private var geoFence: GeoFenceDetails? = null

    override suspend fun run(): Any {
        return repository.saveGeoFence(geoFence!!).asRight()
    }

    fun configure(geoFence: GeoFenceDetails): GeoFenceDetailsSaver {
        this.geoFence = geoFence
        return this
    }
}
