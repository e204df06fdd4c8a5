/*
 * Sends a caller-prepared GeoFencesGroup to updateGeoFencesGroup and returns what the repository
 * gives back.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

class GeoFencesGroupSaver(private val repository: GeoFenceRepository) : UseCase<GeoFencesGroup>() {

    /**
     * This is set by configure and held for later runs. It is null before that, so run throws
     * NullPointerException.
     */
    private var group: GeoFencesGroup? = null

    override suspend fun run(): Either<PasswordChangeResult, GeoFencesGroup> {
        return repository.updateGeoFencesGroup(group!!).asRight()
    }

    fun configure(geoFencesGroup: GeoFencesGroup): GeoFencesGroupSaver {
        this.group = geoFencesGroup
        return this
    }
}
