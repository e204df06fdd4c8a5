/*
 * Reads the language code from the session store and writes it back through setServerName, then
 * returns Unit.
 */
package app.auth.interactor

import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class RefreshSession(private val sessionRepository: SessionStore) : UseCase<Unit>() {

    override suspend fun run() = kotlin.run {
        sessionRepository.setServerName(sessionRepository.getLanguageCode())
        asRight(Unit)
    }

}
