package app.init

import app.analytics.AnalyticsTracker
import app.api.AnalyticsRepository
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class AnalyticsInitializer(
    val analyticsRepository: AnalyticsRepository
) : Initializer {
    override fun initialize() {
        AnalyticsTracker.DEFAULT.setListener(object : AnalyticsTracker {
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
