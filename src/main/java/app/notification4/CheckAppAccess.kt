/*
 * Decides whether an app may use notifications: it fails with InvalidInput when no user name is
 * stored, otherwise it checks the app's credentials and then the session state. withAppInfo must
 * be called before run, since run asserts all three fields non-null.
 */
package app.notification4

import app.api.NotificationRepository
import app.api.SessionStore
import app.api.SettingsStore
import app.core.Either
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult as Failure

class CheckAppAccess(
    private val appSettingsRepository: SettingsStore,
    private val sessionRepository: SessionStore,
    private val notificationRepository: NotificationRepository
) : UseCase<AppAccessState>() {
    private var appName: String? = null
    private var appId: String? = null
    private var device: String? = null

    override suspend fun run(): Either<Failure, AppAccessState> {
        return if (appSettingsRepository.getUserName().isEmpty()) {
            asLeft(Failure.InvalidInput)
        } else if (sessionRepository.checkCredentials(appName!!, appId!!, device!!)) {
            // Known credentials map to EnabledState when a session is active and to DisabledState
            // otherwise; unknown credentials map to NotFoundState.
            if (sessionRepository.isSessionActive()) asRight(AppAccessState.EnabledState) else asRight(
                AppAccessState.DisabledState)
        } else {
            asRight(AppAccessState.NotFoundState)
        }
    }

    fun withAppInfo(currentAppName: String, currentAppId: String, currentDevice: String): CheckAppAccess {
        this.appName = currentAppName
        this.appId = currentAppId
        this.device = currentDevice
        return this
    }
}
