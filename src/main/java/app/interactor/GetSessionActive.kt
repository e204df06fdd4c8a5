/*
 * Reports whether the notification repository has notifications, returned as a success Boolean.
 */
package app.interactor

import app.api.NotificationRepository
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GetSessionActive(sessionRepository: NotificationRepository) : UseCase<Boolean>() {
    private val session: NotificationRepository

    init {
        this.session = sessionRepository
    }

    public override suspend fun run(): Either<PasswordChangeResult, Boolean> {
        return asRight(session.hasNotifications())
    }
}
