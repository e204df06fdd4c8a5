/*
 * Use case that hands one notification template to the repository's addTemplate and then reports
 * true.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.NotificationTemplate

class SaveNotificationTemplate(
    private val repository: NotificationRepository
) :
    UseCase<Boolean>() {
    private var template: NotificationTemplate? = null

    /**
     * Returns true once addTemplate returns. withTemplate must be called first, or template!!
     * throws NullPointerException.
     */
    override suspend fun run(): Either<Failure, Boolean> {
        repository.addTemplate(template!!)
        return asRight(true)
    }

    fun withTemplate(notificationTemplate: NotificationTemplate): SaveNotificationTemplate {
        this.template = notificationTemplate
        return this
    }
}
