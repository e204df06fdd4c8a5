/*
 * Calls deleteGeoFencesGroup with the configured resource id and geofence id, and returns Unit on
 * success. configure also stores a list of zone ids along with the two ids.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GeoFenceZonesUnassigner(private val sessionRepository: SessionStore,
                              private val geoFenceRepository: GeoFenceRepository) : UseCase<Unit>() {

    private var resourceId: Long? = null
    private var geoFenceId: Long? = null
    private var zonesIds: List<Long>? = null

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        geoFenceRepository.deleteGeoFencesGroup(resourceId!!, geoFenceId!!)
        return Unit.asRight()
    }

    /**
     * All three values are stored. run throws NullPointerException if resourceId or geoFenceId was
     * never set.
     */
    fun configure(resourceId: Long, geoFenceId: Long,
                  zonesId: List<Long>): GeoFenceZonesUnassigner {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.zonesIds = zonesId
        return this
    }
}
