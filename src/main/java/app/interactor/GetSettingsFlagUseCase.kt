/*
 * Chains two stores: it reads the current session id from the session store and uses it as the key
 * for the settings store's unit index, returning that value.
 */
package app.interactor

import app.api.SessionStore
import app.api.SettingsStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

internal class GetSettingsFlagUseCase(
    private val appSettingsRepository: SettingsStore,
    private val sessionRepository: SessionStore
) : UseCase<Any>() {

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        return asRight(appSettingsRepository.getUnitIndex(sessionRepository.getSessionId()))
    }
}
