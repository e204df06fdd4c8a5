/*
 * Maps first-run state to a number: 0 when isFirstRun is true and 1 otherwise. Both branches
 * return a success result.
 */
package app.session3

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure

class SessionEndedCheckUseCase(
    private val sessionRepository: SessionStore
) : UseCase<Any>() {

    override suspend fun run(): Either<Failure, Any> {
        return if (sessionRepository.isFirstRun()) {
            0.asRight()
        } else {
            1.asRight()
        }
    }
}
