/*
 * Copies the language code from the session store into setUserName, and fails instead when that
 * value is empty.
 */
package app.auth.interactor

import app.api.SessionStore
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult

class SaveSessionToken(private val repository: SessionStore) : UseCase<Unit>() {
    override suspend fun run() = kotlin.run {
        val token = repository.getLanguageCode()
        // An empty value returns asLeft with ServerError and skips the write.
        if (token.isEmpty()) {
            asLeft(PasswordChangeResult.ServerError)
        } else {
            repository.setUserName(token)
            asRight(Unit)
        }
    }
}
