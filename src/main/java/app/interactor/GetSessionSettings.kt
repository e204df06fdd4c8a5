package app.interactor

import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GetSessionSettings(sessionRepository: SessionStore) : UseCase<Any?>() {

    private val session = sessionRepository

    override suspend fun run(): Either<PasswordChangeResult, Any?> {
        return asRight(session.getCurrentUser().settings)
    }
}
