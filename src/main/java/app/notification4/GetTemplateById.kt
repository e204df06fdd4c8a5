/*
 * Returns the limited message list the repository gives for a template id, as a success.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.NotificationMessage

class GetTemplateById(
    private val repository: NotificationRepository
) : UseCase<List<NotificationMessage>>() {
    private var templateId: Int? = null

    override suspend fun run(): Either<Failure, List<NotificationMessage>> {
        // templateId is passed without an assertion, so an unset id reaches the repository as
        // null.
        return asRight(repository.getNotificationsLimited(templateId))
    }

    fun withTemplateId(templateId: Int): GetTemplateById {
        this.templateId = templateId
        return this
    }
}
