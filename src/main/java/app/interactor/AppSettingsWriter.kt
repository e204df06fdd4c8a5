package app.interactor

import app.api.SettingsStore

class AppSettingsWriter(appSettingsRepository: SettingsStore) {
    private val appSettings = appSettingsRepository

    fun saveSetting(pageSize: Int) {
        appSettings.setPageSize(pageSize)
    }
}
