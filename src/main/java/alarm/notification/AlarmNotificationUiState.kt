package alarm.notification

import app.model.ItemModel
import app.notification.type.NotificationSettingsState
import app.notification.type.Outcome

data class AlarmNotificationUiState(
    override val notificationCreating: Boolean = true,
    override val notificationName: String = "",
    override val notificationNameIncorrect: Boolean = false,
    override val units: List<ItemModel> = emptyList(),
    override val unitListIncorrect: Boolean = false,
    override val eventRegistrationAllowed: Boolean = true,
    override val eventRegistrationEnabled: Boolean = false,
    override val notificationProcessing: Boolean = false,  // Обработка уведомления
    override val notificationProcessingStatus: Outcome? = null
): NotificationSettingsState
