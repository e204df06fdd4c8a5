/*
 * Changes the description of an existing geofence. It loads the full details through
 * geoFenceRepository, overwrites only the description, and saves the same object through
 * repository, returning the saved entity. configure must supply all three values first.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity

class GeoFenceDescriptionUpdater(private val repository: GeoFenceRepository,
                                 private val geoFenceRepository: GeoFenceRepository) : UseCase<GeoFenceDomainEntity>() {


    private var resourceId: Long? = null
    private var geoFenceId: Long? = null
    private var description: String? = null

    override suspend fun run(): Either<PasswordChangeResult, GeoFenceDomainEntity> {
        // The third argument asks for the detailed form. The loaded object is changed in place, so
        // the save carries every other field exactly as it was loaded.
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
