/*
 * Holds the settings form's state as one immutable value that the view model replaces through
 * copy. It combines the shared notification fields with a selected parameter, a trigger-in-range
 * flag and low and high limits. The NotificationSettingsState overrides expose the shared fields
 * to the interface under its own property names.
 */
package app.notification.paraminmessage

import app.model.ItemModel
import app.notification.type.NotificationSettingsState
import app.notification.type.Outcome

/**
 * The limits are kept as text, so input that does not parse can still be shown and later marked
 * incorrect. Their defaults render as "-1.0" and "1.0", which already satisfy low < high.
 */
data class ParamInMessageNotificationUiState(
    val notificationCreating: Boolean = true,
    val notificationName: String = "",
    val notificationNameIncorrect: Boolean = false,
    val units: List<ItemModel> = emptyList(),
    val unitListIncorrect: Boolean = false,
    val eventRegistrationAllowed: Boolean = true,
    val eventRegistrationEnabled: Boolean = false,
    val notificationProcessing: Boolean = false,
    val notificationProcessingStatus: Outcome? = null,
    val selectedParameter: String = "",
    val triggerInRange: Boolean = true,
    val selectedParameterIncorrect: Boolean = false,
    val lowLimit: String = (-1.0).toString(),
    val isLowLimitCorrect: Boolean = true,
    val highLimit: String = 1.0.toString(),
    val isHighLimitCorrect: Boolean = true,
): NotificationSettingsState {
    /**
     * Each interface property returns one form field: isExpanded reports
     * notificationNameIncorrect, isAllowed reports unitListIncorrect and isSelected reports
     * notificationProcessing.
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
}
