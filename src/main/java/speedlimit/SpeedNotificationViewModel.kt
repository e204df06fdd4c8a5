/*
 * Edits a speed notification on top of the shared notification view model and keeps form state in
 * a MutableStateFlow that the UI reads through a read-only view. initUiState loads the limit type
 * and limits from a template into that state. Each speed-field event updates the state and then
 * writes it back into currentTemplate through applyStateToNotification. validateInput checks the
 * limit strings against 300 and against each other, then stores the results as flags. It combines
 * the flags that matter for the current limit type with the base checks.
 */
package speedlimit

import android.app.Application
import app.geofence.view.NotificationTemplate2
import app.interactor.GetSessionId
import app.interactor.SettingsFlagReader
import app.model.ItemModel
import app.notification.type.BaseNotificationTypeViewModel
import app.notification.type.NotificationEvent
import app.notification.type.Outcome
import app.notification4.CreateNotification
import app.notification4.SaveNotificationTemplate
import app.notification4.SortNotifications
import com.jalberix.bravaro.domain.entities.NotificationType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SpeedNotificationViewModel(
    application: Application,
    getNotificationsTemplates: SortNotifications,
    isLocalVersionLowerThan2204: SettingsFlagReader,
    createNotification: CreateNotification,
    updateNotification: SaveNotificationTemplate,
    private val currentResourceMeasure: GetSessionId,
) : BaseNotificationTypeViewModel(
    application = application,
    getNotificationsTemplates = getNotificationsTemplates,
    isLocalVersionLowerThan2204 = isLocalVersionLowerThan2204,
    createNotification = createNotification,
    updateNotification = updateNotification,
) {

    /**
     * Overrides the base class state so shared code can update it, while uiStateFlow gives the UI
     * a read-only view of the same flow.
     */
    override val uiState = MutableStateFlow(SpeedNotificationUiState())
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Any string that parses as an integer up to 300 passes. For example, "300" passes, while
     * "301", "" and "12a" fail.
     */
    private fun isSpeedLimitValid(arg: String) : Boolean {
        return arg.isNotEmpty() && arg.toIntOrNull() != null && arg.toInt() <= 300
    }

    /**
     * Reads the current upper limit from state, so the result depends on what is stored there.
     * With upper "40", lower "50" fails. With an unparsable upper, only the below-300 rule
     * applies, so "50" passes.
     */
    private fun isLowerSpeedLimitValid(arg: String) : Boolean {
        return arg.isNotEmpty() && arg.toIntOrNull() != null &&
                ((uiStateFlow.value.upperSpeedLimit.toIntOrNull() != null && arg.toInt() < 300 &&
                        arg.toInt() < uiStateFlow.value.upperSpeedLimit.toInt()) ||
                        (uiStateFlow.value.upperSpeedLimit.toIntOrNull() == null && arg.toInt() < 300))
    }

    /**
     * The upper limit must be at most 300 and, when the lower limit parses, strictly above it. So
     * lower "0" with upper "0" fails here, and lower "50" with upper "50" fails both this check
     * and the lower check.
     */
    private fun isUpperSpeedLimitValid(arg: String) : Boolean {
        return arg.isNotEmpty() && arg.toIntOrNull() != null &&
                ((uiStateFlow.value.lowerSpeedLimit.toIntOrNull() != null && arg.toInt() <= 300 &&
                        arg.toInt() > uiStateFlow.value.lowerSpeedLimit.toInt()) ||
                        (uiStateFlow.value.lowerSpeedLimit.toIntOrNull() == null && arg.toInt() <= 300))
    }

    /**
     * Does nothing while currentTemplate is null. Any limit string that does not parse is written
     * as 0.
     */
    private fun applyStateToNotification() {
        currentTemplate?.apply {
            controlType = when (uiState.value.speedLimitType) {
                SpeedNotificationUiState.SpeedLimitType.ROAD -> NotificationType.SPEED_GIS
                else -> NotificationType.SPEED
            }
            controlParameters = SpeedControlParametersJson.buildParametersJson(
                parametersJson = controlParameters,
                speedLimitType = uiState.value.speedLimitType,
                speedingTolerance = uiState.value.speedLimit.toIntOrNull() ?: 0,
                minSpeed = uiState.value.lowerSpeedLimit.toIntOrNull() ?: 0,
                maxSpeed = uiState.value.upperSpeedLimit.toIntOrNull() ?: 0
            )
        }
    }

    /**
     * Copies only the shared notification fields, so the speed type, limits and their flags keep
     * their values.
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
        notificationProcessingStatus: Outcome?,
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
            notificationProcessingStatus = notificationProcessingStatus,
        )
    }

    /**
     * The base class handles the event first. The speed events then write the raw text into the
     * template right away without validating it, so the correctness flags stay as they were until
     * validateInput runs.
     */
    override fun onUiEvent(uiEvent: NotificationEvent) {
        super.onUiEvent(uiEvent)
        when (uiEvent) {
            is UpdateSpeedLimitType -> {
                uiState.value = uiState.value.copy(speedLimitType = uiEvent.speedLimitType)
                applyStateToNotification()
            }
            is ToleranceChanged -> {
                uiState.value = uiState.value.copy(speedLimit = uiEvent.value)
                applyStateToNotification()
            }
            is MinSpeedChanged -> {
                uiState.value = uiState.value.copy(lowerSpeedLimit = uiEvent.value)
                applyStateToNotification()
            }
            is MaxSpeedChanged -> {
                uiState.value = uiState.value.copy(upperSpeedLimit = uiEvent.value)
                applyStateToNotification()
            }
        }
    }

    /**
     * Every control type other than SPEED_GIS loads as FIXED. All three flags are reset to true so
     * that errors from an earlier template are cleared.
     */
    override fun initUiState(applyState: Boolean, notificationTemplate: NotificationTemplate2) {
        super.initUiState(applyState, notificationTemplate)

        // Parse speed control type
        val speedLimitType = when (notificationTemplate.controlType) {
            NotificationType.SPEED_GIS -> SpeedNotificationUiState.SpeedLimitType.ROAD
            else -> SpeedNotificationUiState.SpeedLimitType.FIXED
        }
        // Parse speed parameters
        val parameters = SpeedControlParametersJson.parseParameters(notificationTemplate.controlParameters)

        uiState.value = uiState.value.copy(
            speedLimitType = speedLimitType,
            speedLimit = parameters.speedLimit.toString(),
            isSpeedLimitCorrect = true,
            lowerSpeedLimit = parameters.lowerSpeedLimit.toString(),
            isLowerSpeedLimitCorrect = true,
            upperSpeedLimit = parameters.upperSpeedLimit.toString(),
            isUpperSpeedLimitCorrect = true
        )

        // measure is set from inside the callback. If the call fails, measure falls back to 1.
        currentResourceMeasure.execute { measureResult ->
            measureResult.fold(
                fnLeft = {
                    uiState.value = uiState.value.copy(measure = 1)
                },
                fnRight = {
                    uiState.value = uiState.value.copy(measure = it)
                }
            )
        }
        // The template is rewritten only when the caller asks for it, which normalises its type
        // and parameters to the values just loaded.
        if (applyState) applyStateToNotification()
    }

    /**
     * All three flags are stored, but only the ones for the current type decide the result. For
     * example, ROAD with speedLimit "120" and lower and upper both "0" stores
     * isUpperSpeedLimitCorrect false and still passes.
     */
    override fun validateInput(): Boolean {
        val speedLimitCorrect = isSpeedLimitValid(uiState.value.speedLimit)
        val lowerSpeedLimitCorrect = isLowerSpeedLimitValid(uiState.value.lowerSpeedLimit)
        val upperSpeedLimitCorrect = isUpperSpeedLimitValid(uiState.value.upperSpeedLimit)

        uiState.value = uiState.value.copy(
            isSpeedLimitCorrect = speedLimitCorrect,
            isLowerSpeedLimitCorrect = lowerSpeedLimitCorrect,
            isUpperSpeedLimitCorrect = upperSpeedLimitCorrect
        )

        // Road limits depend on the single speed limit, fixed limits on the lower/upper range
        val allTrue = when (uiStateFlow.value.speedLimitType) {
            SpeedNotificationUiState.SpeedLimitType.ROAD -> speedLimitCorrect
            SpeedNotificationUiState.SpeedLimitType.FIXED -> lowerSpeedLimitCorrect && upperSpeedLimitCorrect
        }

        // Validate base fields
        return super.validateInput() && allTrue
    }

    companion object
}
