/*
 * Returns geofence groups from the repository for an optional id set in configure. When the id is
 * null, run still passes null explicitly to getGeoFencesGroups.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

class GeoFenceGroupFetcher(private val geoFenceRepository: GeoFenceRepository,
                           private val sessionRepository: SessionStore) : UseCase<List<GeoFencesGroup>>() {

    /**
     * This is kept between runs, so a later run without configure reuses the last id.
     */
    private var geoFenceId: Long? = null

    override suspend fun run(): Either<PasswordChangeResult, List<GeoFencesGroup>> {
        return geoFenceRepository.getGeoFencesGroups(geoFenceId).asRight()
    }

    fun configure(geoFenceId: Long?): GeoFenceGroupFetcher {
        this.geoFenceId = geoFenceId
        return this
    }
}
