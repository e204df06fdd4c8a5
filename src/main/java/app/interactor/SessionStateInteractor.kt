/*
 * Returns a boolean taken from the session settings. It is false whenever remember-me is set;
 * otherwise it is the stored dark-theme value. Either way it is wrapped as Right.
 */
package app.interactor

import app.api.SessionStore
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class SessionStateInteractor(
    private val sessionRepository: SessionStore,
    private val itemRepository: UnitRepository
) : UseCase<Boolean>() {
    override suspend fun run(): Either<PasswordChangeResult, Boolean> {
        if (sessionRepository.isRememberMe()) {
            return asRight(false)
        }
        return asRight(sessionRepository.isDarkTheme())
    }
}
