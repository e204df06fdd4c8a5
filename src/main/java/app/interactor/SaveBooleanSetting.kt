/*
 * Writes a held flag to the store's notifications-enabled setting when run, returning Unit as a
 * right value; call setEnabled first, or false is written.
 */
package app.interactor

import app.api.SettingsStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class SaveBooleanSetting (
    private val appSettingsRepository: SettingsStore,
) : UseCase<Unit>() {

    private var enabled: Boolean = false

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        appSettingsRepository.setNotificationsEnabled(enabled)
        return Unit.asRight()
    }

    /**
     * Returns this instance, so the flag can be set and run called in one chain.
     */
    fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }
}
