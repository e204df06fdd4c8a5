/*
 * Changes session visibility for one geofence of a resource by calling changeGeoFencesVisibility
 * with a one-element list and the configured flag.
 */
package app.geofence.usecase

import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class SessionTimeUpdater(private val sessionRepository: SessionStore) : UseCase<Unit>() {

    private var geoFenceId: Long? = null
    private var resourceId: Long? = null
    private var enabled: Boolean? = null

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        // resourceId is passed as a nullable value without !!, so only a missing geoFenceId or
        // enabled throws NullPointerException.
        sessionRepository.changeGeoFencesVisibility(resourceId, listOf(geoFenceId!!),
                enabled!!)

        return Unit.asRight()
    }

    fun configure(resourceId: Long, geoFenceId: Long, enabled: Boolean): SessionTimeUpdater {
        this.enabled = enabled
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        return this
    }
}
