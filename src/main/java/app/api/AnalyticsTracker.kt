/*
 * Tracks screens and events for analytics, with a flush that takes no arguments.
 */
package app.api

import com.jalberix.bravaro.domain.entities.AnalyticsEvent

interface AnalyticsTracker {
    fun flush()
    fun trackScreen(screen: String)
    fun trackEvent(event: AnalyticsEvent)
}
