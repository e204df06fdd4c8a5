/*
 * Use case that returns the session's current user, which may be null, on the right.
 * currentUserLazy passes the same lookup to the base class's executeUseCase instead of going
 * through run.
 */
package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AppUser

class GetCurrentUser(
    private val sessionRepository: SessionStore,
) : UseCase<AppUser?>() {

    override suspend fun run(): Either<PasswordChangeResult, AppUser?> = sessionRepository.getCurrentUser().asRight()

    fun currentUserLazy() = executeUseCase {  sessionRepository.getCurrentUser() }
}
