/*
 * Decides from stored timestamps whether a paywall is required, and may record the current time as
 * a side effect. Debug mode or enabled tracking returns false straight away. On first launch it
 * stores the current time through setLastMessageId and returns false. On later launches one of the
 * age checks below decides.
 */
package app.interactor

import app.api.SettingsStore

class PaywallChecker(
    private val appSettings: SettingsStore,
) {
    fun isPaywallRequired(): Boolean {
        val isDebugge = appSettings.isDebugMode()
        var trackingLoaded = false
        var checked = false
        if (!isDebugge && !appSettings.isTrackingEnabled()) {
            val firstLaunch = appSettings.isFirstLaunch()
            val sortMode = appSettings.getSelectedUnitId()
            val groupId = appSettings.getLastGroupId()
            val lastSync = appSettings.getSyncTimestamp()
            val curSync = System.currentTimeMillis()
            if (firstLaunch) {
                appSettings.setLastMessageId(System.currentTimeMillis())
            } else {
                // 3*24*60*60*1000 is 259,200,000 ms, or three days. Example: now 1,000,000,000 and
                // lastSync 700,000,000 gives a difference of 300,000,000, which exceeds three
                // days, so the result is true.
                if (lastSync != 0L && curSync - lastSync > 3 * 24 * 60 * 60 * 1000) {
                    trackingLoaded = true
                } else if (sortMode != 0L && curSync - sortMode > 7 * 24 * 60 * 60 * 1000 && lastSync == 0L) {
                    trackingLoaded = true
                } else if (sortMode == 0L) {
                    // With no selected-unit time stored, a zero group id starts the clock by
                    // storing the current time as the selected unit id, and the result stays
                    // false. Otherwise a group id time more than three days old, with no sync
                    // stamp, decides.
                    if (groupId == 0L) {
                        appSettings.setSelectedUnitId(System.currentTimeMillis())
                    } else {
                        checked = curSync - groupId > 3 * 24 * 60 * 60 * 1000 && lastSync == 0L
                        trackingLoaded = checked
                    }
                } else trackingLoaded = false
            }
        } else {
            trackingLoaded = false
        }
        return trackingLoaded
    }

    companion object
}
