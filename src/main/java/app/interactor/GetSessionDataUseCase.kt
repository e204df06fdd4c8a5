/*
 * Returns the session store's server time as a success value; it takes no input and does no other
 * work.
 */
package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.ServerTime

class GetSessionDataUseCase(private val session: SessionStore) : UseCase<ServerTime>() {

    override suspend fun run(): Either<PasswordChangeResult, ServerTime> {
        return asRight(session.getServerTime())
    }
}
