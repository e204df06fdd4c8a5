/*
 * Use case that fetches expiration info from the repository using a flag set beforehand through
 * withExpirationFlag. Call withExpirationFlag before running; if the flag was never set, run skips
 * the repository and returns PasswordChangeResult.Offline on the left.
 */
package app.interactor

import app.api.ExpirationRepository
import app.core.Either
import app.core.UseCase
import com.jalberix.bravaro.domain.entities.ExpirationInfo
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult

class CheckExpirationInfo(private val expirationInfoRepository: ExpirationRepository) : UseCase<ExpirationInfo>() {

    private var expirationFlag: Boolean? = null

    override suspend fun run(): Either<PasswordChangeResult, ExpirationInfo>  {
        val lastChanged = expirationInfoRepository.getExpirationTime(expirationFlag ?: return PasswordChangeResult.Offline.asLeft())
        return lastChanged.asRight()
    }

    fun withExpirationFlag(flag: Boolean): CheckExpirationInfo {
        this.expirationFlag = flag
        return this
    }
}
