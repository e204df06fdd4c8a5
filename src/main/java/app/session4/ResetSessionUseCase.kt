package app.session4

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight

class ResetSessionUseCase(private val sessionRepository: SessionStore) : UseCase() {
    public override suspend fun run(): Either<Unit> {
        sessionRepository.clearAll()
        return Unit.asRight()
    }
}
