/*
 * Deletes the templates given to withTemplates through the repository and reports true, doing
 * nothing for an empty list.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.NotificationTemplate

class SaveNotificationTemplates(
    private val repository: NotificationRepository
) : UseCase<Boolean>() {
    private val templates = mutableListOf<NotificationTemplate>()

    override suspend fun run(): Either<Failure, Boolean> {
        if (templates.isNotEmpty()) {
            // One template goes through the single-item delete; two or more go through the batch
            // delete.
            if (templates.size == 1) repository.deleteTemplate(templates.first()) else repository.deleteTemplates(templates)
        }
        return asRight(true)
    }

    fun withTemplates(templates: List<NotificationTemplate>): SaveNotificationTemplates {
        // Clearing first makes each withTemplates call replace, not extend, the earlier list.
        this.templates.clear()
        this.templates.addAll(templates)
        return this
    }
}
