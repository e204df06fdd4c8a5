package app.session4

import app.api.SessionRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight

class ResetSessionUseCase(private val sessionRepository: SessionRepository) : UseCase() {
    public override suspend fun run(): Either<Unit> {
        sessionRepository.clearAll()
        return Unit.asRight()
    }
}
