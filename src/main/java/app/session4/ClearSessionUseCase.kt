/*
 * Use case that clears the current session through the session store and always returns success as
 * a Right Unit.
 */
package app.session4

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

class ClearSessionUseCase(private val sessionRepository: SessionStore) : UseCase<Unit>() {
    public override suspend fun run() : Either<PasswordChangeResult, Unit>{
        sessionRepository.clearSession()
        return Unit.asRight()
    }
}
