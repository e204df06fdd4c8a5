/*
 * Stores a notification template through the repository and then records a creation analytics
 * event carrying the template's control type; withTemplate must be called before run.
 */
package app.notification4

import app.api.AnalyticsTracker
import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.NotificationTemplate

class CreateNotification(
    private val repository: NotificationRepository,
    private val analyticsRepository: AnalyticsTracker
) : UseCase<Boolean>() {
    private var template: NotificationTemplate? = null

    override suspend fun run(): Either<Failure, Boolean> {
        repository.updateTemplate(template!!)
        // Tracking happens after the update, so a throwing update skips the event; a null control
        // type is passed on as null.
        analyticsRepository.trackEvent(AnalyticsEvent("notification_create", "notification_type", template!!.controlType?.type))
        return asRight(true)
    }

    fun withTemplate(notificationTemplate: NotificationTemplate): CreateNotification {
        this.template = notificationTemplate
        return this
    }
}
