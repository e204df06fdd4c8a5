/*
 * Deletes the notifications stored for a name, or refreshes all notifications when no name or an
 * empty name is set, and returns Unit as a success.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure

class UpdateNotificationName(
    private val repository: NotificationRepository
) : UseCase<Any>() {
    private var notificationName: String? = null

    override suspend fun run(): Either<Failure, Any> {
        // The name is not asserted here; null and empty both fall to the refresh branch.
        notificationName.let {
            if (it == null || it.isEmpty()) {
                repository.refreshNotifications()
            } else {
                repository.deleteNotificationsFor(it)
            }
        }
        return asRight(Unit)

    }

    fun withNotificationName(notificationName: String): UpdateNotificationName {
        this.notificationName = notificationName
        return this
    }

}
