/*
 * Asks the SessionStore to reset its preferences, then returns Unit on the right side; the code
 * has no branch that produces a failure.
 */
package session

import app.api.SessionStore
import app.core.Either
import password.PasswordChangeResult as Failure
import app.core.UseCase
import app.core.asRight

class ClearSessionUseCase(
        private val sessionRepository: SessionStore
) : UseCase<Unit>() {
    override suspend fun run(): Either<Failure, Unit> {
        sessionRepository.resetPreferences()
        return asRight(Unit)
    }
}
