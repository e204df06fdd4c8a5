/*
 * Looks up the index of an id in the session store; configure must set the id before run.
 */
package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

class GetSessionUseCase(private val session: SessionStore) : UseCase<Int>() {

    private var id: Long? = null

    override suspend fun run(): Either<PasswordChangeResult, Int> {
        // Without configure, id is null and the !! throws.
        return asRight(session.getIndexOf(id!!))
    }

    fun configure(id: Long) = apply { this.id = id }
}
