/*
 * Alarm-specific view model built on BaseNotificationTypeViewModel, and every constructor
 * dependency is passed straight to the base. State lives in one MutableStateFlow, which the base
 * class reaches through uiState and updates through setUiState. The screen collects the read-only
 * state flow, so every write made through setUiState reaches the UI.
 */
package alarm.notification

import android.app.Application
import app.interactor.SettingsFlagReader as IsLocalVersionLowerThan2204UseCase
import app.model.ItemModel
import app.notification.type.BaseNotificationTypeViewModel
import app.notification.type.Outcome
import app.notification4.CreateNotification
import app.notification4.SaveNotificationTemplate
import app.notification4.SortNotifications
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AlarmNotificationViewModel(
    application: Application,
    getNotificationsTemplates: SortNotifications,
    isLocalVersionLowerThan2204: IsLocalVersionLowerThan2204UseCase,
    createNotification: CreateNotification,
    updateNotification: SaveNotificationTemplate
) : BaseNotificationTypeViewModel(
    application = application,
    getNotificationsTemplates = getNotificationsTemplates,
    isLocalVersionLowerThan2204 = isLocalVersionLowerThan2204,
    createNotification = createNotification,
    updateNotification = updateNotification
) {
    /**
     * This must come before stateFlow. Property initializers run in order, and stateFlow reads
     * uiState, whose getter returns this field.
     */
    private val mutableState = MutableStateFlow(AlarmNotificationUiState())
    /**
     * This is a read-only view of the same flow, so callers of state can observe it but cannot
     * write to it.
     */
    private val stateFlow = uiState.asStateFlow()

    val state: StateFlow<AlarmNotificationUiState>
        get() = stateFlow

    /**
     * Every field is overwritten, so the new state depends only on the arguments. Because
     * MutableStateFlow skips values equal to the current one, a call that repeats the existing
     * data class produces no emission.
     */
    override fun setUiState(
        notificationCreating: Boolean,
        notificationName: String,
        notificationNameIncorrect: Boolean,
        units: List<ItemModel>,
        unitListIncorrect: Boolean,
        eventRegistrationAllowed: Boolean,
        eventRegistrationEnabled: Boolean,
        notificationProcessing: Boolean,
        notificationProcessingStatus: Outcome?
    ) {
        uiState.value = uiState.value.copy(
            notificationCreating = notificationCreating,
            notificationName = notificationName,
            notificationNameIncorrect = notificationNameIncorrect,
            units = units,
            unitListIncorrect = unitListIncorrect,
            eventRegistrationAllowed = eventRegistrationAllowed,
            eventRegistrationEnabled = eventRegistrationEnabled,
            notificationProcessing = notificationProcessing,
            notificationProcessingStatus = notificationProcessingStatus
        )
    }
    /**
     * This supplies the base class's flow, typed to this screen's AlarmNotificationUiState.
     */
    override val uiState: MutableStateFlow<AlarmNotificationUiState>
        get() = mutableState
}
