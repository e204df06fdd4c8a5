/*
 * Returns the messages the repository holds for a given unit name, wrapped as a success.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.NotificationMessage

class GetNotificationByName(
    private val repository: NotificationRepository,
) : UseCase<List<NotificationMessage>>() {
    private var notificationName: String? = null

    override suspend fun run(): Either<Failure, List<NotificationMessage>> {
        // The name must be set through withNotificationName beforehand; an unset name throws here.
        return asRight(repository.getNotificationsByUnit(notificationName!!))
    }

    fun withNotificationName(notificationName: String): GetNotificationByName {
        this.notificationName = notificationName
        return this
    }

}
