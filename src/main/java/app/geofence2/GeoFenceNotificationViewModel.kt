/*
 * Backs the editing of a geofence-triggered notification template. The screen state lives in a
 * state flow, and the geofence selection and inside/outside trigger flag are written into the
 * template's controlParameters JSON through GeoFenceParamsCodec. initUiState decodes the stored
 * parameters and loads plain geofences and geofence groups in parallel from callback loaders. It
 * then copies loaded names onto the decoded selection and, if asked, writes that selection back
 * into the template. Later selection and trigger events go through updateTemplate before the state
 * is copied, and validateInput flags an empty selection.
 */
package app.geofence2

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.geofence.usecase.GeoFencesGroupsLoader
import app.geofence.usecase.GeoFencesLoader
import app.geofence.view.NotificationTemplate2
import app.geofence2.GeoFenceControlParameters.GeoFence as GeoFence2
import app.interactor.SettingsFlagReader
import app.model.ItemModel
import app.notification.type.BaseNotificationTypeViewModel
import app.notification.type.NotificationEvent
import app.notification.type.Outcome
import app.notification4.CreateNotification
import app.notification4.SaveNotificationTemplate
import app.notification4.SortNotifications
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GeoFenceNotificationViewModel(
    application: Application,
    getNotificationsTemplates: SortNotifications,
    isLocalVersionLowerThan2204: SettingsFlagReader,
    createNotification: CreateNotification,
    updateNotification: SaveNotificationTemplate,
    private val getGeoFences: GeoFencesLoader,
    private val getGeoFencesGroups: GeoFencesGroupsLoader
) : BaseNotificationTypeViewModel(
    application,
    getNotificationsTemplates,
    isLocalVersionLowerThan2204,
    createNotification,
    updateNotification
) {

    /**
     * Every change replaces the value with a copy, so collectors of uiState always receive a new
     * state object.
     */
    private val mutableUiState: MutableStateFlow<GeoFenceNotificationUiState> =
        MutableStateFlow(GeoFenceNotificationUiState())
    override val uiState: StateFlow<GeoFenceNotificationUiState> = mutableUiState.asStateFlow()

    /**
     * Holds every loaded geofence and group, fences first and then groups, and serves only as a
     * lookup for names when selections are matched.
     */
    private val selectedGeoFences = MutableStateFlow<List<GeoFence2>>(emptyList())

    /**
     * The template is updated before the UI flag, and the selection shown in the UI state is not
     * changed here; callers keep that in step.
     */
    private fun applySelection(
        selectedGeoFences: List<GeoFence2>,
        triggerInsideGeoFences: Boolean,
    ) {
        updateTemplate(
            selectedGeoFences = selectedGeoFences,
            triggerInsideGeoFences = triggerInsideGeoFences
        )

        mutableUiState.value = mutableUiState.value.copy(
            triggerInsideGeoFences = triggerInsideGeoFences
        )
    }

    private fun updateTemplate(
        selectedGeoFences: List<GeoFence2>,
        triggerInsideGeoFences: Boolean
    ) {

        // With no current template, nothing is encoded and the call does nothing.
        val template = currentTemplate ?: return

        // The existing JSON is passed in with the new values, and whatever the codec returns
        // replaces controlParameters as a whole.
        val newParams = GeoFenceParamsCodec.toParamsJson(
                controlParametersJson = template.controlParameters,
                triggerInsideGeoFences = triggerInsideGeoFences,
                selectedGeoFences = selectedGeoFences
            )

        template.controlParameters = newParams
    }

    /**
     * suspendCoroutine turns the callback loader into a suspend call, and a failed load resumes
     * with an empty list, so callers cannot tell an error from having no groups. Groups are marked
     * isGeoFenceGroup = true, so a group and a fence that share an id stay unequal. Resuming twice
     * would throw IllegalStateException, and a callback that never fires leaves the coroutine
     * suspended.
     */
    private suspend fun loadGeoFenceGroups(): List<GeoFence2> =
        suspendCoroutine { continuation ->
            getGeoFencesGroups.execute { result ->
                result.fold(
                    { continuation.resume(emptyList()) },
                    { groups: List<GeoFencesGroup> ->
                        continuation.resume(
                            groups.map { group: GeoFencesGroup ->
                                GeoFence2(
                                    resourceId = group.resourceId,
                                    id = group.geoFencesGroupId,
                                    isGeoFenceGroup = true,
                                    name = group.name
                                )
                            }
                        )
                    }
                )
            }
        }

    /**
     * Same bridge as for groups: a failure yields an empty list, and each fence is marked
     * isGeoFenceGroup = false.
     */
    private suspend fun loadGeoFences(): List<GeoFence2> =
        suspendCoroutine { continuation ->
            getGeoFences.execute { result ->
                result.fold(
                    { continuation.resume(emptyList()) },
                    { fences: List<GeoFenceDomainEntity> ->
                        continuation.resume(
                            fences.map {
                                GeoFence2(
                                    resourceId = it.resourceId,
                                    id = it.id,
                                    isGeoFenceGroup = false,
                                    name = it.name
                                )
                            }
                        )
                    }
                )
            }
        }

    fun onGeoFencesSelected(selectedGeoFences: List<GeoFence2>) {
        // Refresh the names of the selected geofences from the loaded list
        for (loadedGeoFence in this.selectedGeoFences.value) {
            // Entries match when every field except name is equal, e.g. resourceId 5, id 7, not a
            // group. The name is then written into the caller's object in place, before
            // updateTemplate, so the encoded JSON carries the loaded name.
            selectedGeoFences.find { it.copy(name = null) == loadedGeoFence.copy(name = null) }?.also { geoFence ->
                geoFence.name = loadedGeoFence.name
            }
        }

        // The trigger flag is taken from the current UI state, so picking geofences keeps the
        // chosen inside/outside mode.
        updateTemplate(
            selectedGeoFences = selectedGeoFences,
            triggerInsideGeoFences = mutableUiState.value.triggerInsideGeoFences
        )

        mutableUiState.value = mutableUiState.value.copy(
            selectedGeoFences = selectedGeoFences,
            geoFenceListIncorrect = false
        )
    }

    /**
     * Only the fields shared with the base class are copied here; the geofence-specific state is
     * left as it was.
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
            notificationProcessingStatus = notificationProcessingStatus,
        )
    }

    override fun initUiState(
        shouldApplySelection: Boolean,
        notificationTemplate: NotificationTemplate2
    ) {
        super.initUiState(shouldApplySelection, notificationTemplate)

        viewModelScope.launch {

            val model = GeoFenceParamsCodec.parseParams(
                controlParametersJson = notificationTemplate.controlParameters
            )

            // When parseParams returns null, the trigger defaults to inside the geofences.
            val triggerInside = model?.triggerInsideGeoFences ?: true

            // notificationProcessing stays true until both loaders finish and the final copy below
            // clears it.
            mutableUiState.value = mutableUiState.value.copy(
                notificationProcessing = true,
                triggerInsideGeoFences = triggerInside
            )

            // Both loads start before either is awaited, so they run at the same time, and neither
            // await throws on a loader failure because each falls back to an empty list.
            val deferredFences =
                async { loadGeoFences() }
            val deferredGroups =
                async { loadGeoFenceGroups() }

            val fences = deferredFences.await()
            val groups = deferredGroups.await()

            selectedGeoFences.value = fences + groups

            val targetGeoFences = model?.selectedGeoFences.orEmpty()

            for (targetGeoFence in selectedGeoFences.value) {
                // Names are matched the same way as in onGeoFencesSelected. Selected entries with
                // no loaded match keep their decoded name and stay selected.
                targetGeoFences.find { it.copy(name = null) == targetGeoFence.copy(name = null) }?.also { geoFence ->
                    geoFence.name = targetGeoFence.name
                }
            }

            // Only when requested is the template JSON rewritten, carrying the refreshed names.
            if (shouldApplySelection) {
                applySelection(
                    selectedGeoFences = targetGeoFences,
                    triggerInsideGeoFences = triggerInside,
                )
            }

            // The UI always shows the decoded selection and trigger, whether or not it was written
            // back to the template.
            mutableUiState.value = mutableUiState.value.copy(
                notificationProcessing = false,
                selectedGeoFences = targetGeoFences,
                geoFenceListIncorrect = false,
                triggerInsideGeoFences = triggerInside
            )
        }
    }

    override fun onUiEvent(uiEvent: NotificationEvent) {
        // The base class handles each event first, and only UpdateTrigger gets extra handling
        // here.
        super.onUiEvent(uiEvent)
        if (uiEvent is UpdateTrigger) {
            // The selection already in the UI state is encoded again together with the new trigger
            // flag.
            applySelection(
                mutableUiState.value.selectedGeoFences,
                uiEvent.triggerInsideGeoFences
            )
        }
    }

    override fun validateInput(): Boolean {
        // This flag is set only here and is cleared only by a new selection or by initUiState.
        if (mutableUiState.value.selectedGeoFences.isEmpty()) {
            mutableUiState.value = mutableUiState.value.copy(
                geoFenceListIncorrect = true
            )
        }
        // super.validateInput() is evaluated first, so base validation runs even when the geofence
        // list is empty.
        return super.validateInput() && !mutableUiState.value.geoFenceListIncorrect
    }
}
