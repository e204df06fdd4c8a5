/*
 * Runs a notification form that fires on one selected parameter checked against a low and a high
 * limit, on top of the shared notification view model. Each edit to the parameter, a limit or the
 * in-range switch is first written into the current template's controlParameters through
 * ParamInMessageParameterCodec, then copied into the UI state flow. initUiState reads those
 * parameters back to fill the form. validateInput flags the parameter and limit fields, then
 * combines the result with the base class check.
 */
package app.notification.paraminmessage

import android.app.Application
import app.geofence.view.NotificationTemplate2
import app.interactor.SettingsFlagReader
import app.model.ItemModel
import app.notification.type.BaseNotificationTypeViewModel
import app.notification.type.NotificationEvent
import app.notification.type.Outcome
import app.notification4.CreateNotification
import app.notification4.SaveNotificationTemplate
import app.notification4.SortNotifications
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ParamInMessageNotificationViewModel(
    application: Application,
    getNotificationsTemplates: SortNotifications,
    isLocalVersionLowerThan2204: SettingsFlagReader,
    createNotification: CreateNotification,
    updateNotification: SaveNotificationTemplate,
) : BaseNotificationTypeViewModel(
    application = application,
    getNotificationsTemplates = getNotificationsTemplates,
    isLocalVersionLowerThan2204 = isLocalVersionLowerThan2204,
    createNotification = createNotification,
    updateNotification = updateNotification
) {
    private val mutableUiState = MutableStateFlow(ParamInMessageNotificationUiState())
    val uiState2: StateFlow<ParamInMessageNotificationUiState> = mutableUiState.asStateFlow()

    /**
     * Holds the chosen parameter code that the limit and trigger updaters pass on to the template.
     */
    private val selectedParameter = MutableStateFlow("")

    /**
     * Hands the base class the same flow that uiState2 exposes read-only, so both sides see one
     * state.
     */
    override val uiState: MutableStateFlow<ParamInMessageNotificationUiState>
        get() = mutableUiState

    override fun onUiEvent(uiEvent: NotificationEvent) {
        // The base class handles its events first; events not matched below do nothing here.
        super.onUiEvent(uiEvent)
        when(uiEvent) {
            is HighLimitChanged -> updateHighLimit(uiEvent.value)
            is LowLimitChanged -> updateLowLimit(uiEvent.value)
            is UpdateTrigger -> updateTriggerInRange(uiEvent.triggerInRange)
        }
    }

    override fun initUiState(syncTrigger: Boolean, notificationTemplate: NotificationTemplate2) {
        super.initUiState(syncTrigger, notificationTemplate)
        val params = ParamInMessageParameterCodec.parseParamJson(
            notificationTemplate.controlParameters
        )
        selectedParameter.value = params.selectedParameter
        val trigger = params.triggerInRange
        // Limits become text for the input fields, and every error flag is cleared so a freshly
        // loaded template shows no errors.
        mutableUiState.value = mutableUiState.value.copy(
            selectedParameter = selectedParameter.value,
            triggerInRange = trigger,
            selectedParameterIncorrect = false,
            lowLimit = params.lowLimit.toString(),
            isLowLimitCorrect = true,
            highLimit = params.highLimit.toString(),
            isHighLimitCorrect = true
        )
        // Runs after the state is set, so updateTemplate rebuilds controlParameters from the
        // loaded limits rather than stale ones.
        if (syncTrigger) updateTriggerInRange(trigger)
    }

    override fun validateInput(): Boolean {
        // An empty parameter is an error. For low "5" and high "10", both limit checks pass. For
        // low "5" and high "", the low check passes because the high text does not parse, while
        // the high check fails because the text is empty.
        val isSelectedParameterIncorrect = getUiState().value.selectedParameter.isEmpty()
        val isLowLimitCorrect = isLowLimitValid(getUiState().value.lowLimit)
        val isHighLimitCorrect = isHighLimitValid(getUiState().value.highLimit)
        // The flags are stored before returning, so the form shows field errors even when the base
        // check fails.
        mutableUiState.value = mutableUiState.value.copy(
            selectedParameterIncorrect = isSelectedParameterIncorrect,
            isLowLimitCorrect = isLowLimitCorrect,
            isHighLimitCorrect = isHighLimitCorrect,
        )
        return super.validateInput() &&
                !isSelectedParameterIncorrect &&
                isLowLimitCorrect &&
                isHighLimitCorrect
    }

    fun updateSelectedParameter(selectedParameter: String) {
        // The template gets the new code before the state changes; the limits and trigger come
        // from the current state.
        updateTemplate(
            code = selectedParameter,
            triggerInRange = getUiState().value.triggerInRange,
            lowLimit =  getUiState().value.lowLimit,
            highLimit = getUiState().value.highLimit
        )
        mutableUiState.value = mutableUiState.value.copy(
            selectedParameter = selectedParameter,
            selectedParameterIncorrect = false
        )
        this.selectedParameter.value = selectedParameter
    }

    private fun updateLowLimit(value: String) {
        // The limit goes to the codec as typed; it is checked only in validateInput.
        updateTemplate(
            code = this.selectedParameter.value,
            triggerInRange = getUiState().value.triggerInRange,
            lowLimit = value,
            highLimit = getUiState().value.highLimit
        )
        mutableUiState.value = mutableUiState.value.copy(lowLimit = value)
    }

    private fun updateHighLimit(value: String) {
        // Mirrors updateLowLimit; the low limit and trigger are read from state so none of the
        // four values is lost.
        updateTemplate(
            code = this.selectedParameter.value,
            triggerInRange = getUiState().value.triggerInRange,
            lowLimit = getUiState().value.lowLimit,
            highLimit = value
        )
        mutableUiState.value = mutableUiState.value.copy(highLimit = value)
    }

    private fun updateTemplate(
        code: String,
        triggerInRange: Boolean,
        lowLimit: String,
        highLimit: String
    ) {
        // Without a loaded template nothing is written, but callers still update the UI state.
        val oldTemplate = currentTemplate ?: return
        // The template's controlParameters is replaced from its old value plus all four current
        // values, so each updater must supply the three it does not change.
        oldTemplate.controlParameters = ParamInMessageParameterCodec.buildParamJson(
            oldControlParameters = oldTemplate.controlParameters,
            triggerInRange = triggerInRange,
            selectedParameter = code,
            lowLimit = lowLimit,
            highLimit = highLimit
        )
    }

    private fun updateTriggerInRange(triggerInRange: Boolean) {
        updateTemplate(
            code = this.selectedParameter.value,
            triggerInRange = triggerInRange,
            lowLimit = getUiState().value.lowLimit,
            highLimit = getUiState().value.highLimit
        )
        // The template is written first, so the switch and the stored parameters stay in step.
        mutableUiState.value = mutableUiState.value.copy(triggerInRange = triggerInRange)
    }

    // A number below the high limit; any number passes when the high limit does not parse.
    private fun isLowLimitValid(text: String) = text.isNotEmpty() && text.toDoubleOrNull()?.let {
        (getUiState().value.highLimit.toDoubleOrNull()?.let { top -> it < top }) ?: true
    } ?: false

    // A number above the low limit; any number passes when the low limit does not parse.
    private fun isHighLimitValid(text: String) = text.isNotEmpty() && text.toDoubleOrNull()?.let {
        (getUiState().value.lowLimit.toDoubleOrNull()?.let { top -> it > top }) ?: true
    } ?: false

    /**
     * Copies the base class's shared form fields into this form's state, leaving the parameter and
     * limit fields as they are.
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
        mutableUiState.value = mutableUiState.value.copy(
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
}

// The form's state, as the view model reads it
private fun ParamInMessageNotificationViewModel.getUiState() = uiState
