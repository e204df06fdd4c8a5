package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight

internal class GetSessionStateUseCase(private val sessionRepository: SessionStore) : UseCase() {

    override suspend fun run(): Either<Exception, Any> {
        return asRight(sessionRepository.getMapSize())
    }
}
