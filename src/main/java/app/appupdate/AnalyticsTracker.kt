/*
 * Defines an analytics sink where only trackScreen must be implemented; the other methods default
 * to doing nothing.
 */
package app.appupdate

import com.jalberix.bravaro.domain.entities.AnalyticsEvent

interface AnalyticsTracker {
    fun initTracking() {
    }
    fun trackScreen(screenName: String)
    fun sendEvent(event: AnalyticsEvent) {
    }
    fun flush() {
    }
}
