/*
 * Passes a prepared GeoFenceDetails to the repository's saveGeoFence and returns the saved entity
 * as a successful result.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails

class GeoFenceDetailsSaver(private val repository: GeoFenceRepository) : UseCase<GeoFenceDomainEntity>() {

    /**
     * This is null until configure is called, and run then fails with NullPointerException. The
     * last configured object is reused by later runs.
     */
    private var geoFence: GeoFenceDetails? = null

    override suspend fun run(): Either<PasswordChangeResult, GeoFenceDomainEntity> {
        return repository.saveGeoFence(geoFence!!).asRight()
    }

    fun configure(geoFence: GeoFenceDetails): GeoFenceDetailsSaver {
        this.geoFence = geoFence
        return this
    }
}
