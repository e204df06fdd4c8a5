/*
 * Calls clearCache on the session store, then returns Unit on the right; this use case builds no
 * left value.
 */
package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

/**
 * Use case to clear the session cache.
 */
class ClearSessionData(
    private val sessionRepository: SessionStore,
) : UseCase<Unit>() {

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        sessionRepository.clearCache()
        return Unit.asRight()
    }
}
