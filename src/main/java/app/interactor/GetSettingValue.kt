/*
 * Looks up the group index stored in app settings for the current session id. The value read
 * therefore depends on which session is active.
 */
package app.interactor

import app.api.SessionStore
import app.api.SettingsStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GetSettingValue(
    appSettingsRepository: SettingsStore,
    sessionRepository: SessionStore
) : UseCase<Any?>() {

    private val appSettings = appSettingsRepository
    private val session = sessionRepository

    override suspend fun run(): Either<PasswordChangeResult, Any?> {
        val sessionId = session.getSessionId()
        return asRight(appSettings.getGroupIndex(sessionId))
    }
}
