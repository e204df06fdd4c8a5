package app.interactor

import app.api.AnalyticsTracker
import app.core.Either
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import kotlinx.coroutines.launch

internal class AnalyticsPostEvent(private val analyticsRepository: AnalyticsTracker) : UseCase() {

    private lateinit var event: AnalyticsEvent

    override suspend fun run(): Either<Exception, Any> {
        analyticsRepository.trackEvent(event)
        return asRight(Unit)
    }

    fun postEvent(analyticsEvent: AnalyticsEvent) {
        scope.launch {
            // Collected only to run the tracking; the results are ignored.
            asFlow { analyticsRepository.trackEvent(analyticsEvent) }.collect { }
        }
    }

    fun setEvent(event: AnalyticsEvent) = apply {
        this.event = event
    }
}
