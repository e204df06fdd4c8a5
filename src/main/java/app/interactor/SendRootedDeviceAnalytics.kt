/*
 * Use case that reports rooted-device analytics based on two settings, then clears the settings
 * cache. When isNotificationsEnabled is false and offline mode is on, it sends a device-model
 * event followed by a part flag of "1". With offline mode off, it sends a single part flag of "0".
 * When isNotificationsEnabled is true nothing is tracked. clearCache runs on every path.
 */
package app.interactor

import app.api.AnalyticsTracker
import app.api.SettingsStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class SendRootedDeviceAnalytics(
    private val analyticsRepository: AnalyticsTracker,
    private val appSettingsRepository: SettingsStore,
) : UseCase<Unit>() {

    /**
     * lateinit, so withDeviceModel must be called before any run that reaches the offline branch,
     * or reading this field throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceModel: String

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        if (!appSettingsRepository.isNotificationsEnabled) {
            if (appSettingsRepository.isOfflineMode()) {
                analyticsRepository.trackEvent(
                    AnalyticsEvent(
                        event = "rooted_device",
                        parameter = "device_model",
                        value = deviceModel
                    )
                )
                analyticsRepository.trackEvent(
                    AnalyticsEvent(
                        event = "rooted_device_part",
                        parameter = "rooted_device_part",
                        value = "1"
                    )
                )
            } else {
                analyticsRepository.trackEvent(
                    AnalyticsEvent(
                        event = "rooted_device_part",
                        parameter = "rooted_device_part",
                        value = "0"
                    )
                )
            }
        }
        appSettingsRepository.clearCache()
        return Unit.asRight()
    }

    fun withDeviceModel(deviceModel: String): SendRootedDeviceAnalytics {
        this.deviceModel = deviceModel
        return this
    }
}
