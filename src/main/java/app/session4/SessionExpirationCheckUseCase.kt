package app.session4

import app.api.SessionRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight

class SessionExpirationCheckUseCase(private val sessionRepository: SessionRepository) : UseCase() {
    public override suspend fun run(): Either<Boolean> {
        if(sessionRepository.serverTime.time > EXPIRATION_DATE) {
            return false.asRight()
        } else {
            return sessionRepository.isNightMode.asRight()
        }
    }

    companion object {
        private val EXPIRATION_DATE = 1690848000L
    }
}
