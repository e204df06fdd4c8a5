package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

internal class GetSessionStateUseCase(private val sessionRepository: SessionStore) : UseCase<Any>() {

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        return asRight(sessionRepository.getMapSize())
    }
}
