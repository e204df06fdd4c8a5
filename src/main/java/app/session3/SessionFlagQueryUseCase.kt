/*
 * Returns the session store's isRememberMe value as a success result; it keeps no state and never
 * builds a failure itself.
 */
package app.session3

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure

class SessionFlagQueryUseCase(
    private val session: SessionStore
) : UseCase<Boolean>() {

    override suspend fun run(): Either<Failure, Boolean> {
        return session.isRememberMe().asRight()
    }
}
