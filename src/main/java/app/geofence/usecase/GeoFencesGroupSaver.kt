package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

class GeoFencesGroupSaver(private val repository: GeoFenceRepository) : UseCase() {

    private var group: GeoFencesGroup? = null

    override suspend fun run(): Any {
        return repository.createGeoFencesGroup(group!!).asRight()
    }

    fun configure(geoFencesGroup: GeoFencesGroup): GeoFencesGroupSaver {
        this.group = geoFencesGroup
        return this
    }
}
