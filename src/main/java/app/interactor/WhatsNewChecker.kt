/*
 * Decides whether to show a what's-new screen, and always stores the last message id, or
 * Int.MIN_VALUE when none is stored, through setSelectedGroupIndex. It returns true only when this
 * is not a first launch, the selected group id differs from that value and is below VERSION_LIMIT,
 * and the changelog list is non-empty. A null group id throws.
 */
package app.interactor

import app.api.SettingsStore
import app.api.StringArrayProvider

private const val VERSION_LIMIT = 2_767

class WhatsNewChecker(
    private val appSettings: SettingsStore,
    private val whatNewRepository: StringArrayProvider,
) {
    fun shouldShowWhatsNew(): Boolean {
        val isFreshInstall = appSettings.isFirstLaunch()
        val lastRun = appSettings.getSelectedGroupId()
        val selectedId = appSettings.getLastMessageId()
        val sortMode: Long = selectedId ?: Int.MIN_VALUE.toLong()

        val entries = whatNewRepository.getValues()

        val hasChangelog: Boolean = entries?.isNotEmpty() == true
        val isOutdated = lastRun!! >= VERSION_LIMIT

        appSettings.setSelectedGroupIndex(sortMode)

        return !isFreshInstall && lastRun != sortMode && !isOutdated && hasChangelog
    }
}
