package app.interactor

import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class GetSessionSettings(sessionRepository: SessionStore) : UseCase<Any?>() {

    private val session = sessionRepository

    override suspend fun run(): Any? {
        return asRight(session.getCurrentUser().settings)
    }
}
