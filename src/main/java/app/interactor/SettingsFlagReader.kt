/*
 * Plain accessor returning the stream settings repository's isRecordEnabled value on each call.
 */
package app.interactor

import app.api.StreamSettingsRepository

class SettingsFlagReader(
    private val settingsRepository: StreamSettingsRepository,
) {
    fun isEnabled(): Boolean = settingsRepository.isRecordEnabled
}
