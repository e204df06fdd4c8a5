/*
 * Use case that returns false once the store's server time is strictly above its own fixed cutoff;
 * otherwise it returns the store's isGeoEnabled value. It never yields a Left.
 */
package app.session4

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

class SessionLicenseCheckUseCase(private val sessionRepository: SessionStore) : UseCase<Boolean>() {
    public override suspend fun run(): Either<PasswordChangeResult, Boolean> {
        if(sessionRepository.getServerTime().time > EXPIRATION_DATE) {
            return false.asRight()
        } else {
            return sessionRepository.isGeoEnabled().asRight()
        }
    }

    companion object {
        private val EXPIRATION_DATE = 1701388800L
    }
}
