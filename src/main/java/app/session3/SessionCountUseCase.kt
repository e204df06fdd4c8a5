/*
 * Exposes the session store's getMaxUnits value as a flow of success-or-failure results, built by
 * the base class's executeUseCase.
 */
package app.session3

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult as Failure
import kotlinx.coroutines.flow.Flow

class SessionCountUseCase(
    private val sessionRepository: SessionStore,
) : UseCase<Int>() {

    fun observeCount(): Flow<Either<Failure, Int>> = executeUseCase {
        sessionRepository.getMaxUnits()
    }
}
