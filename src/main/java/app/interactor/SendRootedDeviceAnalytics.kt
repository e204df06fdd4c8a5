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
) : UseCase() {

    private lateinit var deviceModel: String

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        if (!appSettingsRepository.isNotificationsEnabled()) {
            if (appSettingsRepository.isOfflineMode()) {
                analyticsRepository.trackEvent(
                    AnalyticsEvent(
                        eventName = "rooted_device",
                        parameterName = "device_model",
                        parameterValue = deviceModel
                    )
                )
                analyticsRepository.trackEvent(
                    AnalyticsEvent(
                        eventName = "rooted_device_part",
                        parameterName = "rooted_device_part",
                        parameterValue = "1"
                    )
                )
            } else {
                analyticsRepository.trackEvent(
                    AnalyticsEvent(
                        eventName = "rooted_device_part",
                        parameterName = "rooted_device_part",
                        parameterValue = "0"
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
