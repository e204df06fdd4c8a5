/*
 * Decides whether the session is available. Once server time passes a cutoff the answer is false;
 * otherwise it is true only when info is visible and auto refresh is off.
 */
package session

import app.api.SessionStore
import app.core.Either
import password.PasswordChangeResult as Failure
import app.core.UseCase
import app.core.asRight

class SessionAvailabilityCheck(private val sessionRepository: SessionStore) : UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> {
        // Server time past this fixed cutoff always yields false
        val isDemoTokenTimeExpired = sessionRepository.getServerTime().time > 1709150400
        if (isDemoTokenTimeExpired) return asRight(false)
        // For example, visible with auto refresh on gives false.
        return asRight(sessionRepository.isInfoVisible() && !sessionRepository.isAutoRefresh())
    }

    companion object
}
