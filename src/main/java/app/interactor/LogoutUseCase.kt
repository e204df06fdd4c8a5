package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight

internal class LogoutUseCase(private val sessionRepository: SessionStore) : UseCase() {

    override suspend fun run(): Either<Exception, Any> {
        sessionRepository.resetSession()
        return asRight(Unit)
    }
}
