/*
 * Connects the static tracker hook on faq.AnalyticsTracker to the injected analytics repository.
 * After initialize, each track(event, parameter, value) call is wrapped in an AnalyticsEvent and
 * passed to trackEvent, and any tracker assigned earlier is replaced.
 */
package app.init

import faq.AnalyticsTracker
import app.api.AnalyticsTracker as AnalyticsRepository
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class AnalyticsInitializer(
    val analyticsRepository: AnalyticsRepository
) : Initializer {
    override fun initialize() {
        AnalyticsTracker.tracker = (object : AnalyticsTracker {
            // The three strings go into AnalyticsEvent positionally in the same order, unchanged.
            override fun track(event: String, parameter: String, value: String) {
                analyticsRepository.trackEvent(
                    AnalyticsEvent(
                        event,
                        parameter,
                        value
                    )
                )
            }
        })
    }
}
