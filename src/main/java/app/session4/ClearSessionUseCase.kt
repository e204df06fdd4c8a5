package app.session4

import app.api.SessionRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight

class ClearSessionUseCase(private val sessionRepository: SessionRepository) : UseCase() {
    public override suspend fun run() : Either<Unit>{
        sessionRepository.clearSession()
        return Unit.asRight()
    }
}
