/*
 * Stores the show-labels setting in the session through setShowLabels and returns Unit.
 */
package app.geofence.usecase

import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class SessionFlagUpdater(private val sessionRepository: SessionStore) : UseCase<Unit>() {

    private var enabled: Boolean? = null

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        sessionRepository.setShowLabels(enabled!!)
        return Unit.asRight()
    }

    /**
     * This accepts null, but run then throws NullPointerException at enabled!!, so pass true or
     * false.
     */
    fun configure(enabled: Boolean?): SessionFlagUpdater {
        this.enabled = enabled
        return this
    }
}
