/*
 * Returns the session store's map size pair as a success value.
 */
package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

class GetSessionStateUseCase(private val sessionRepository: SessionStore) : UseCase<Pair<Int, Int>>() {

    override suspend fun run(): Either<PasswordChangeResult, Pair<Int, Int>> {
        // The !! throws NullPointerException when the store returns no size.
        return asRight(sessionRepository.getMapSize()!!)
    }
}
