package app.interactor

import app.api.SettingsStore

class IntegerThresholdChecker(
    private val appSettingsRepository: SettingsStore,
) {
    fun isBelow(threshold: Int): Boolean {
        val rawSortMode = appSettingsRepository.getSortMode()
        val value = rawSortMode!!
        return value < threshold && !appSettingsRepository.isTrackingEnabled()
    }
}
