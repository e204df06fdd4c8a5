/*
 * Backs a notification settings screen: it holds the template being edited, reflects each edit in
 * a UI state that the subclass owns, and then validates and saves. Every state change goes through
 * copyUiState to the subclass's setUiState. initUiState must run first, because it stores the
 * template and seeds the state, and may start a coroutine that appends a free number to a default
 * name. After that, onUiEvent changes the template in place and, on the save event, checks the
 * input and then creates or updates through a callback-based use case. Until a template is set,
 * edits change only the UI state and saving does nothing.
 */
package app.notification.type

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.features.FeatureFlags
import app.geofence.view.NotificationTemplate2
import app.interactor.SettingsFlagReader
import app.model.ItemModel
import app.notification2.CommandType
import app.notification4.CreateNotification
import app.notification4.SaveNotificationTemplate
import app.notification4.SortNotifications
import app.notification5.toNotificationTemplate
import app.notification5.toNotificationTemplateModels
import com.jalberix.bravaro.domain.entities.NotificationType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class BaseNotificationTypeViewModel(
    private val application: Application,
    private val getNotificationsTemplates: SortNotifications,
    private val isLocalVersionLowerThan2204: SettingsFlagReader,
    private val createNotification: CreateNotification,
    private val updateNotification: SaveNotificationTemplate,
) : AndroidViewModel(application) {

    abstract val uiState: StateFlow<NotificationSettingsState>

    /**
     * Set only by initUiState. Name edits and event-registration toggles change this same object
     * in place, and the save paths turn it into a notification template.
     */
    protected var currentTemplate: NotificationTemplate2? = null
        private set

    /**
     * Updates the UI state; omitted arguments keep their current values.
     */
    protected fun copyUiState(
        isNew: Boolean = uiState.value.isLoading,
        title: String = uiState.value.title,
        isExpanded: Boolean = uiState.value.isExpanded,
        types: List<ItemModel> = uiState.value.types,
        isAllowed: Boolean = uiState.value.isAllowed,
        isEnabled: Boolean = uiState.value.isEnabled,
        isVisible: Boolean = uiState.value.isVisible,
        isSelected: Boolean = uiState.value.isSelected,
        outcome: Outcome? = uiState.value.outcome,
    ) = setUiState(isNew, title, isExpanded, types, isAllowed, isEnabled, isVisible, isSelected, outcome)

    /** Puts the given values in the screen's UI state. */
    protected abstract fun setUiState(
        notificationCreating: Boolean,
        notificationName: String,
        notificationNameIncorrect: Boolean,
        units: List<ItemModel>,
        unitListIncorrect: Boolean,
        eventRegistrationAllowed: Boolean,
        eventRegistrationEnabled: Boolean,
        notificationProcessing: Boolean,
        notificationProcessingStatus: Outcome?,
    )

    open fun onUiEvent(uiEvent: NotificationEvent) {
        when (uiEvent) {

            is NotificationEvent.EnterNotificationName -> {
                // This is null-safe, so before initUiState only the UI title changes. Passing
                // false clears the empty-name error that validateInput may have set.
                currentTemplate?.name = uiEvent.notificationName
                copyUiState(title = uiEvent.notificationName, isExpanded = false)
            }

            is NotificationEvent.ToggleEventRegistration -> {
                // Adds or removes the REGISTER_EVENT_FOR_UNIT action on the template. The UI flag
                // below is set even when there is no template.
                currentTemplate?.apply {
                    if (uiEvent.eventRegistrationEnabled) {
                        addAction(CommandType.REGISTER_EVENT_FOR_UNIT)
                    } else {
                        removeAction(CommandType.REGISTER_EVENT_FOR_UNIT)
                    }
                }
                copyUiState(isVisible = uiEvent.eventRegistrationEnabled)
            }

            NotificationEvent.Empty -> {
                // Nothing is sent unless validation passes. By default copyUiState passes
                // isLoading as setUiState's first argument (notificationCreating), so that value
                // chooses between create and update.
                if (validateInput()) {
                    if (uiState.value.isLoading) {
                        createCurrentNotification()
                    } else {
                        updateCurrentNotification()
                    }
                }
            }

        }
    }

    /**
     * Initializes the UI state based on the current notification template.
     * If the notification is new and has a default name, it requests a sequentially incremented name suffix (e.g., "Notification 1", "Notification 2").
     *
     * @param isNew true if creating a new notification, false if editing existing.
     * @param template The current notification template under configuration.
     */
    open fun initUiState(isNew: Boolean, template: NotificationTemplate2) {
        currentTemplate = template
        // Every field is given explicitly, so error flags, the processing flag and any earlier
        // outcome are reset. isEnabled is true when the flag reader reports false; when it reports
        // true, support access decides.
        copyUiState(
            isNew = isNew,
            title = template.name,
            isExpanded = false,
            types = template.items,
            isAllowed = false,
            isEnabled = !isLocalVersionLowerThan2204.isEnabled() || FeatureFlags.instance.hasSupportAccess(),
            isVisible = template.hasRegisterEventAction(),
            isSelected = false,
            outcome = null,
        )

        // Numbering applies only to new templates that still have their default name. It runs in
        // viewModelScope because the index comes from an asynchronous template fetch.
        if (isNew && template.isNameDefault(application.applicationContext)) {
            viewModelScope.launch {
                val templateIndex = resolveInternalTemplateIndex(template)
                if (templateIndex != null) {
                    // The same object is also currentTemplate. For index 3 the name gets " 3"
                    // appended. When the fetch fails the index is null and the name stays as it
                    // is.
                    template.name += " $templateIndex"
                    copyUiState(
                        title = template.name
                    )
                }
            }
        }
    }

    /**
     * Rebuilds the types list from the template's items, or an empty list when there is no
     * template, and clears the empty-list error that validateInput sets.
     */
    fun onUnitsSelected(selectedUnits: List<ItemModel>) {
        val currentItems = currentTemplate?.items ?: emptyList()
        copyUiState(
            types = currentItems,
            isAllowed = false,
        )
    }

    private fun createCurrentNotification() {
        val template = currentTemplate ?: return
        // isSelected marks the request as in progress. Both callback branches clear it and record
        // FAILURE or SUCCESS, and the first fold lambda is the failure one.
        copyUiState(isSelected = true)
        val notification = template.toNotificationTemplate()
        createNotification.withTemplate(notification).execute { result ->
            result.fold({
                copyUiState(isSelected = false, outcome = Outcome.FAILURE)
            }, {
                copyUiState(isSelected = false, outcome = Outcome.SUCCESS)
            })
        }
    }

    private fun updateCurrentNotification() {
        // Same flow as createCurrentNotification, but sent through updateNotification.
        val template = currentTemplate ?: return
        copyUiState(isSelected = true)
        val notification = template.toNotificationTemplate()
        updateNotification.withTemplate(notification).execute { result ->
            result.fold({
                copyUiState(isSelected = false, outcome = Outcome.FAILURE)
            }, {
                copyUiState(isSelected = false, outcome = Outcome.SUCCESS)
            })
        }
    }

    /**
     * Each check can only turn an error flag on. Clearing happens elsewhere: a name entry clears
     * isExpanded and onUnitsSelected clears isAllowed.
     */
    protected open fun validateInput(): Boolean {
        if (uiState.value.title.isEmpty()) {
            copyUiState(isExpanded = true)
        }

        if (uiState.value.types.isEmpty()) {
            copyUiState(isAllowed = true)
        }

        // Reads uiState again, so a flag left on from an earlier failed attempt also blocks
        // saving.
        return !(uiState.value.isExpanded || uiState.value.isAllowed)
    }

    /**
     * Wraps the callback fetch in a suspend call. isSelected shows progress during the fetch and
     * is cleared in both branches before resuming. A failure resumes with null.
     */
    private suspend fun resolveInternalTemplateIndex(template: NotificationTemplate2): Int? = suspendCoroutine { cont ->
        copyUiState(isSelected = true)
        getNotificationsTemplates.execute { result ->
            result.fold({
                copyUiState(isSelected = false)
                cont.resume(null)
            }, { templates ->
                val templateIndices =
                    templates.toNotificationTemplateModels().asSequence().filter {
                        // SPEED and SPEED_GIS templates share one numbering sequence, and every
                        // other type is numbered on its own.
                        val isSameType = when (template.controlType) {
                            NotificationType.SPEED_GIS, NotificationType.SPEED -> {
                                (it.controlType == NotificationType.SPEED_GIS || it.controlType == NotificationType.SPEED)
                            }

                            else -> {
                                it.controlType == template.controlType
                            }
                        }
                        // Keeps only templates whose names carry a number suffix. A null suffix is
                        // then dropped by filterNotNull.
                        isSameType && it.isNumbered(application.applicationContext)
                    }.map {
                        it.getNumberSuffix(application.applicationContext)
                    }.filterNotNull().toList()

                // Takes the number after the first gap in the suffixes, starting from 1
                val templateIndex = if (templateIndices.isNotEmpty() && templateIndices.first() == 1) {
                    // Walks the suffixes in the order they arrive. For [1, 2, 4], 4 > 2 + 1 gives
                    // 3. For [1, 2, 3] the last element gives 4. For [2, 3] or an empty list the
                    // else branch gives 1.
                    var next = 1
                    for ((i, num) in templateIndices.withIndex()) {
                        if (i + 1 < templateIndices.size) {
                            if (templateIndices[i + 1] > num + 1) {
                                next = num + 1;
                                break
                            }
                        } else {
                            next = num + 1;
                            break
                        }
                    }
                    next
                } else {
                    1
                }

                // Clears the processing flag before resuming, so the UI shows it off before
                // initUiState updates the title.
                copyUiState(isSelected = false)
                cont.resume(templateIndex)
            })
        }
    }

}
