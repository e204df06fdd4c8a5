/*
 * Returns the settings object of the session store's current user as a success value.
 */
package app.interactor

import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.Settings

class GetSessionSettings(sessionRepository: SessionStore) : UseCase<Settings>() {

    private val session = sessionRepository

    override suspend fun run(): Either<PasswordChangeResult, Settings> {
        return asRight(session.getCurrentUser().settings)
    }
}
