/*
 * Use case that passes an app name, app id and device to the repository's addNotification.
 */
package app.notification4

import app.api.NotificationRepository
import app.core.UseCase
import app.core.asRight

class SaveNotificationApp(private val notificationRepository: NotificationRepository) :
    UseCase<Unit>() {
    private var appName: String? = null
    private var appId: String? = null
    private var device: String? = null

    override suspend fun run() = asRight(
        notificationRepository.addNotification(
            appName!!,
            appId!!,
            device!!
        )
    )

    /**
     * Must be called before run, which reads each field with !! and throws NullPointerException
     * otherwise. It returns this so calls can chain, and the values stay for later runs until
     * replaced.
     */
    fun withParams(currentAppName: String, currentAppId: String, currentDevice: String): SaveNotificationApp {
        this.appName = currentAppName
        this.appId = currentAppId
        this.device = currentDevice
        return this
    }
}
