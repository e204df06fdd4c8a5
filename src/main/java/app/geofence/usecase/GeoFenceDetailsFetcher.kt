/*
 * Hands a caller-built GeoFenceDetails unchanged to the repository's createGeoFence and returns
 * the resulting entity as a successful result.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails

class GeoFenceDetailsFetcher(private val geoFenceRepository: GeoFenceRepository) : UseCase<GeoFenceDomainEntity>() {

    /**
     * Because this is lateinit, calling run before configure throws
     * UninitializedPropertyAccessException. The object stays held for later runs.
     */
    private lateinit var geoFence: GeoFenceDetails

    override suspend fun run(): Either<PasswordChangeResult, GeoFenceDomainEntity> {
        return geoFenceRepository.createGeoFence(geoFence).asRight()
    }

    fun configure(geoFence: GeoFenceDetails): GeoFenceDetailsFetcher {
        this.geoFence = geoFence
        return this
    }
}
