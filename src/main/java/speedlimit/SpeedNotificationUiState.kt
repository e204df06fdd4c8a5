package speedlimit

import app.model.ItemModel
import app.notification.type.NotificationSettingsState
import app.notification.type.Outcome

data class SpeedNotificationUiState(
    override val notificationCreating: Boolean = true,
    override val notificationName: String = "",
    override val notificationNameIncorrect: Boolean = false,
    override val units: List<ItemModel> = emptyList(),
    override val unitListIncorrect: Boolean = false,
    override val eventRegistrationAllowed: Boolean = true,
    override val eventRegistrationEnabled: Boolean = false,
    override val notificationProcessing: Boolean = false,
    override val notificationProcessingStatus: Outcome? = null,
    val speedLimitType: SpeedLimitType = SpeedLimitType.ROAD,
    val speedLimit: String = "0",
    val isSpeedLimitCorrect: Boolean = true,
    val lowerSpeedLimit: String = "0",
    val isLowerSpeedLimitCorrect: Boolean = true,
    val upperSpeedLimit: String = "0",
    val isUpperSpeedLimitCorrect: Boolean = true,
    val measure: Int = 1,
) : NotificationSettingsState {

    enum class SpeedLimitType {
        ROAD,
        FIXED
    }
}
