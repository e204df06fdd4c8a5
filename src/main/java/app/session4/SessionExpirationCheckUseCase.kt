package app.session4

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight

class SessionExpirationCheckUseCase(private val sessionRepository: SessionStore) : UseCase() {
    public override suspend fun run(): Either<Boolean> {
        if(sessionRepository.getServerTime().time > EXPIRATION_DATE) {
            return false.asRight()
        } else {
            return sessionRepository.isNightMode().asRight()
        }
    }

    companion object {
        private val EXPIRATION_DATE = 1690848000L
    }
}
