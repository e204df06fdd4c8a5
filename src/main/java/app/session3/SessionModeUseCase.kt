/*
 * Enables traffic in the session store when the mode given to setMode is 0, and disables it for
 * any other value.
 */
package app.session3

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure

class SessionModeUseCase(
    private val sessionRepository: SessionStore
) : UseCase<Any>() {

    private var mode: Int? = null

    override suspend fun run(): Either<Failure, Any> {
        // setMode must come first, because a null mode throws here. For example, mode 0 passes
        // true and mode 2 passes false.
        sessionRepository.setTrafficEnabled(mode!! == 0)
        return Unit.asRight()
    }

    fun setMode(mode: Int): SessionModeUseCase {
        this.mode = mode
        return this
    }
}
