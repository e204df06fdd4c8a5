/*
 * Use case that passes a Boolean to the notification repository's setNotificationsActive. The
 * value starts null, so withEnabled must be called before run, or the !! throws.
 */
package app.interactor

import app.api.NotificationRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class SetSettingBoolean(
    private val sessionRepository: NotificationRepository,
) : UseCase<Unit>() {

    private var enabled: Boolean? = null

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        sessionRepository.setNotificationsActive(enabled!!)
        return Unit.asRight()
    }

    fun withEnabled(enabled: Boolean): SetSettingBoolean {
        this.enabled = enabled
        return this
    }
}
