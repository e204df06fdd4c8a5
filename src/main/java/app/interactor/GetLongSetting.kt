/*
 * Use case whose run returns the settings store's isLoggedIn flag, always as a right value.
 */
package app.interactor

import app.api.SettingsStore
import app.core.UseCase
import app.core.asRight

class GetLongSetting(
    private val appSettingsRepository: SettingsStore,
) : UseCase<Boolean>() {
    override suspend fun run() = appSettingsRepository.isLoggedIn().asRight()

}
