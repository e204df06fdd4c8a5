/*
 * Switches a template on or off through the repository and returns the new flag together with the
 * template's id and resource id; withEnabled must be called first.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.NotificationTemplate

class SetNotificationEnabled(
    private val repository: NotificationRepository
) : UseCase<Triple<Boolean, Long, Long>>() {
    private var enabled: Boolean? = null
    private var template: NotificationTemplate? = null

    override suspend fun run(): Either<Failure, Triple<Boolean, Long, Long>> {
        repository.toggleTemplate(template!!, enabled!!)
        // The triple is built after the toggle, so it is returned only once the repository call
        // has completed without throwing.
        return asRight(Triple(enabled!!, template!!.id, template!!.resourceId))
    }

    fun withEnabled(notificationTemplate: NotificationTemplate, enabled: Boolean): SetNotificationEnabled {
        this.enabled = enabled
        this.template = notificationTemplate
        return this
    }
}
