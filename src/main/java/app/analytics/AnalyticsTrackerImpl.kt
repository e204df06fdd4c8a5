/*
 * Turns AnalyticsTracker calls into AnalyticsApi calls, reading session and settings state to
 * build user properties. flush sends the user id and then unit-count, resolution and visit
 * properties, and finally calls removeUnitSettings with the same timestamp. trackScreen remembers
 * the screen it opened so it can close that screen before opening another.
 */
package app.analytics

import android.content.Context
import app.api.AnalyticsTracker
import app.session2.SessionContract
import app.settings2.AppSettingsLocal
import app.utils.ScreenResolution
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class AnalyticsTrackerImpl(
    private val analyticsApi: AnalyticsApi,
    private val sessionLocal: SessionContract,
    private val appSettingsLocal: AppSettingsLocal,
    private val context: Context
) : AnalyticsTracker {
    private var currentScreen: String? = null

    override fun flush() {
        analyticsApi.setUserId(sessionLocal.userId())
        // The filtered unit count is bucketed: 0 gives "empty", 3 "small", 7 "medium" and 51
        // "big".
        with(sessionLocal) { filterUnitIds(unitIds, appSettingsLocal.isOfflineMode()).size }.also { listSize ->
            val unitsCount = when (listSize) {
                0  -> "empty"
                in 1..5 -> "small"
                in 6..50 -> "medium"
                in 51..Int.MAX_VALUE -> "big"
                else -> "-1"
            }
            analyticsApi.setUserProperty("user_unit_list_count", unitsCount)
        }

        // A failure reading the resolution is only printed, so the visit property and
        // removeUnitSettings still run.
        try {
            analyticsApi.setUserProperty("user_resolution", ScreenResolution.get(context))
        } catch (e:Exception) {
            e.printStackTrace()
        }

        val time = System.currentTimeMillis()
        val lastLoginTime = appSettingsLocal.lastLoginTime
        // A zero lastLoginTime skips the visits property. Otherwise delta is whole hours,
        // truncated: 24 h 59 min gives 24 and "everyday", 30 h gives "1_3_days", and a login time
        // in the future gives a negative delta and "-1".
        if (lastLoginTime != 0L) {
            val delta = (time - lastLoginTime) / 1000 / 60 / 60
            val visits = when (delta) {
                in 0..24 -> "everyday"
                in 25..72 -> "1_3_days"
                in 73..Int.MAX_VALUE.toLong() -> "3_plus_days"
                else -> "-1"
            }
            analyticsApi.setUserProperty("user_visits", visits)
        }
        appSettingsLocal.removeUnitSettings(time)
    }

    override fun trackScreen(screenName: String) {
        if (currentScreen == null) {
            analyticsApi.trackScreen(screenName, opened = true)
            currentScreen = screenName
        } else {
            // Switching screens sends a close for the old screen before the open for the new one;
            // the same name again sends nothing.
            if (currentScreen!! != screenName){
                analyticsApi.trackScreen(currentScreen!!, opened = false)
                analyticsApi.trackScreen(screenName, opened = true)
                currentScreen = screenName
            }
        }
    }

    override fun trackEvent(event: AnalyticsEvent) {
        analyticsApi.postEvent(event.event, event.parameter, event.value)
    }
}
