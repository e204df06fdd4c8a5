/*
 * Fetches the messages for a notification name and a count, both set through withNameAndCount, and
 * returns them as a success.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.NotificationMessage

class GetNotificationsPage(
    private val repository: NotificationRepository
) : UseCase<List<NotificationMessage>>() {
    private var notificationName: String? = null
    private var count: Int? = null

    override suspend fun run(): Either<Failure, List<NotificationMessage>> {
        return asRight(repository.getNotifications(notificationName!!, count!!))
    }

    /**
     * count defaults to 200 when omitted; both fields must be set this way before run, which
     * asserts them non-null.
     */
    fun withNameAndCount(notificationName: String, count: Int = 200): GetNotificationsPage {
        this.notificationName = notificationName
        this.count = count
        return this
    }
}
