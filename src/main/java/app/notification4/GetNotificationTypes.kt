/*
 * Returns the repository's notification ids as a success; it takes no input, so run needs no
 * setup.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure

class GetNotificationTypes(
    private val repository: NotificationRepository
) : UseCase<List<String>>() {
    override suspend fun run(): Either<Failure, List<String>> {
        return asRight(repository.notificationIds)
    }

}
