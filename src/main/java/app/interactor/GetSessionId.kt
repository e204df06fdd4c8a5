package app.interactor

import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GetSessionId(private val session: SessionStore) : UseCase<Any?>() {

    override suspend fun run(): Either<PasswordChangeResult, Any?> {
        return asRight(session.getZoomLevel())
    }
}
