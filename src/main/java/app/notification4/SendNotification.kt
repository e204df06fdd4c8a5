/*
 * Marks the message given to withMessage as read through the repository and reports true.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.NotificationMessage

class SendNotification(
    private val notificationsRepository: NotificationRepository
) : UseCase<Boolean>() {
    private var message: NotificationMessage? = null

    override suspend fun run(): Either<Failure, Boolean> {
        // Calling run before withMessage throws here, since the message is asserted non-null.
        notificationsRepository.markRead(message!!)
        return asRight(true)
    }

    fun withMessage(message: NotificationMessage): SendNotification {
        this.message = message
        return this
    }
}
