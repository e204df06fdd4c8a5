/*
 * Returns geofences from the repository for an optional id set in configure. A null id, or no
 * configure call at all, passes null to getGeoFences.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity

class GeoFenceFetcher(private val geoFenceRepository: GeoFenceRepository,
                      private val sessionRepository: SessionStore) : UseCase<List<GeoFenceDomainEntity>>() {

    /**
     * Unlike most use cases here, run reads this without !!, so a missing value never throws. It
     * keeps the last configured id between runs.
     */
    private var geoFenceId: Long? = null

    override suspend fun run(): Either<PasswordChangeResult, List<GeoFenceDomainEntity>> {
        return geoFenceRepository.getGeoFences(geoFenceId).asRight()
    }

    fun configure(geoFenceId: Long?): GeoFenceFetcher {
        this.geoFenceId = geoFenceId
        return this
    }
}
