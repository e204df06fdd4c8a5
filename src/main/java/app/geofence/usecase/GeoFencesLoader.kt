package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import app.core.asRight

class GeoFencesLoader(private val geoFenceRepository: GeoFenceRepository) : UseCase() {

    override suspend fun run() = geoFenceRepository.getGeoFences().asRight()
}
