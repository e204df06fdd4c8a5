/*
 * Holds the form state of the speed-limit notification editor as an immutable data class that the
 * view model replaces through copy calls. The generic notification fields are also exposed under
 * the NotificationSettingsState property names, so shared code reads them without knowing this
 * type. Speed limits are kept as strings so unparsable input can be stored, each paired with its
 * own correctness flag.
 */
package speedlimit

import app.model.ItemModel
import app.notification.type.NotificationSettingsState
import app.notification.type.Outcome

data class SpeedNotificationUiState(
    val notificationCreating: Boolean = true,
    val notificationName: String = "",
    val notificationNameIncorrect: Boolean = false,
    val units: List<ItemModel> = emptyList(),
    val unitListIncorrect: Boolean = false,
    val eventRegistrationAllowed: Boolean = true,
    val eventRegistrationEnabled: Boolean = false,
    val notificationProcessing: Boolean = false,
    val notificationProcessingStatus: Outcome? = null,
    val speedLimitType: SpeedLimitType = SpeedLimitType.ROAD,
    val speedLimit: String = "0",
    val isSpeedLimitCorrect: Boolean = true,
    val lowerSpeedLimit: String = "0",
    val isLowerSpeedLimitCorrect: Boolean = true,
    val upperSpeedLimit: String = "0",
    val isUpperSpeedLimitCorrect: Boolean = true,
    val measure: Int = 1,
) : NotificationSettingsState {
    /**
     * Each override returns one field, and the names do not line up. For example, isExpanded
     * returns notificationNameIncorrect and isAllowed returns unitListIncorrect, so renaming
     * either side needs care.
     */
    override val isLoading: Boolean
        get() = notificationCreating
    override val title: String
        get() = notificationName
    override val isExpanded: Boolean
        get() = notificationNameIncorrect
    override val types: List<ItemModel>
        get() = units
    override val isAllowed: Boolean
        get() = unitListIncorrect
    override val isEnabled: Boolean
        get() = eventRegistrationAllowed
    override val isVisible: Boolean
        get() = eventRegistrationEnabled
    override val isSelected: Boolean
        get() = notificationProcessing
    override val outcome: Outcome?
        get() = notificationProcessingStatus


    /**
     * The view model stores ROAD as NotificationType.SPEED_GIS and FIXED as
     * NotificationType.SPEED.
     */
    enum class SpeedLimitType {
        ROAD,
        FIXED
    }
}
