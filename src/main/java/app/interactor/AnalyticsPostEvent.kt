/*
 * Sends analytics events to the tracker in two ways. run tracks the event stored by setEvent.
 * postEvent launches tracking of the event it is given in the use case's scope, without storing
 * it.
 */
package app.interactor

import app.api.AnalyticsTracker
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import kotlinx.coroutines.launch

class AnalyticsPostEvent(private val analyticsRepository: AnalyticsTracker) : UseCase<Any>() {

    /**
     * setEvent must set this before run; reading it earlier throws.
     */
    private lateinit var event: AnalyticsEvent

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        analyticsRepository.trackEvent(event)
        return asRight(Unit)
    }

    fun postEvent(analyticsEvent: AnalyticsEvent) {
        getScope().launch {
            // Collected only to run the tracking; the results are ignored.
            executeUseCase { analyticsRepository.trackEvent(analyticsEvent) }.collect { }
        }
    }

    fun setEvent(event: AnalyticsEvent) = apply {
        this.event = event
    }
}
