/*
 * Use case that answers false once the server time exceeds its own fixed cutoff or the stored map
 * size's first component is 1. Otherwise it returns the session store's isTrackingMode value,
 * always on the right.
 */
package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class CheckPromoAvailability(
    private val sessionRepository: SessionStore,
) : UseCase<Boolean>() {
    override suspend fun run(): Either<PasswordChangeResult, Boolean> {
        with(sessionRepository) {
            val isFirstOne = getMapSize().first == 1
            return if (getServerTime().time > 1_696_118_400L || isFirstOne) {
                false.asRight()
            } else {
                isTrackingMode().asRight()
            }
        }
    }

    companion object
}
