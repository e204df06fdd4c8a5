/*
 * Deletes one geofence of a resource and then removes it from the session's visible set. configure
 * must supply both ids before run, and the instance keeps them for later runs.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GeoFenceAssigner(private val sessionRepository: SessionStore,
                       private val geoFenceRepository: GeoFenceRepository) : UseCase<Unit>() {

    private var resourceId: Long? = null
    private var geoFenceId: Long? = null

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        // The delete runs before the session change. If configure was never called, the !! here
        // throws NullPointerException before anything is deleted. The visibility call then passes
        // forShow = false and clear = true for the single id.
        geoFenceRepository.deleteGeoFence(resourceId!!, geoFenceId!!)
        sessionRepository.changeGeoFencesVisibility(resourceId!!, listOf(geoFenceId!!),
                forShow = false, clear = true)

        return Unit.asRight()
    }

    /**
     * Returns this so a caller can chain configure(...) into the run.
     */
    fun configure(resourceId: Long, geoFenceId: Long): GeoFenceAssigner {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        return this
    }
}
