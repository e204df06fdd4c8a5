/*
 * Changes session visibility for several geofences of one resource at once. It passes force =
 * true, which the single-geofence update does not.
 */
package app.geofence.usecase

import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class SessionZonesUpdater(private val sessionRepository: SessionStore) : UseCase<Unit>() {

    private var zoneIds: List<Long>? = null
    private var resourceId: Long? = null
    private var enabled: Boolean? = null

    /**
     * The id list is passed as configured, so it may be empty. A missing list or flag throws
     * NullPointerException, while resourceId goes through as a nullable value.
     */
    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        sessionRepository.changeGeoFencesVisibility(resourceId, zoneIds!!,
                enabled!!,
                force = true)

        return Unit.asRight()
    }

    fun configure(resourceId: Long, zoneId: List<Long>, enabled: Boolean): SessionZonesUpdater {
        this.enabled = enabled
        this.resourceId = resourceId
        this.zoneIds = zoneId
        return this
    }
}
