/*
 * Returns the session store's zoom level as a success Int.
 */
package app.interactor

import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GetSessionId(private val session: SessionStore) : UseCase<Int>() {

    override suspend fun run(): Either<PasswordChangeResult, Int> {
        return asRight(session.getZoomLevel())
    }
}
