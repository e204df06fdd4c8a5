/*
 * Returns true only when the stored version code to skip is below threshold and tracking is off; a
 * missing code throws.
 */
package app.interactor

import app.api.SettingsStore

class IntegerThresholdChecker(
    private val appSettingsRepository: SettingsStore,
) {
    fun isBelow(threshold: Int): Boolean {
        val value = appSettingsRepository.getVersionCodeToSkip()!!
        return value < threshold && !appSettingsRepository.isTrackingEnabled()
    }
}
