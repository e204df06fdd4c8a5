/*
 * Forwards a version code to the settings store as the one to skip.
 */
package app.interactor

import app.api.SettingsStore

class AppSettingsWriter(appSettingsRepository: SettingsStore) {
    private val appSettings = appSettingsRepository

    fun saveSetting(versionCode: Int) {
        appSettings.setVersionCodeToSkip(versionCode)
    }
}
