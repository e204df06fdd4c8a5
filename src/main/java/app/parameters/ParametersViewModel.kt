/*
 * Holds the UI state for picking one message parameter of a notification template's units, with a
 * search filter. The caller sets the template, then sends Init, which gathers unit ids, loads
 * recent parameter names and marks the template's saved choice as selected. SearchChanged filters
 * the full loaded list, kept apart from the shown one.
 */
package app.parameters

import androidx.lifecycle.ViewModel
import app.geofence.view.NotificationTemplate2
import app.interactor.GetRecentParameters
import app.notification.paraminmessage.ParamInMessageParameterCodec
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ParametersViewModel(private val loadParametersMessages: GetRecentParameters) : ViewModel() {

    private var notificationTemplate: NotificationTemplate2? = null

    private val mutableState = MutableStateFlow(ParamInMessageSelectionUiState())

    private val state: StateFlow<ParamInMessageSelectionUiState> = mutableState.asStateFlow()

    /**
     * Full sorted list from the last load; filtering always reads from here, so shortening the
     * search text widens the results again.
     */
    private val parameterNames: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())

    val stateFlow: StateFlow<ParamInMessageSelectionUiState> get() = state

    fun onUiEvent(uiEvent: ParamInMessageSelectionEvent) = when (uiEvent) {
        ParamInMessageSelectionEvent.Init -> loadParameters()
        is ParamInMessageSelectionEvent.SearchChanged -> filterParameters(uiEvent.searchText)
    }

    fun setNotificationTemplate(notificationTemplate: NotificationTemplate2) {
        this.notificationTemplate = notificationTemplate
    }

    private fun loadParameters() {
        mutableState.value = mutableState.value.copy(loading = true)
        val objectIds = mutableListOf<Long>()
        // Groups add their member unit ids (none when null), other items their own id; a group of
        // 5 and 6 plus unit 9 gives [5, 6, 9], with duplicates kept.
        notificationTemplate?.items?.forEach {
            if (it.isGroup) {
                objectIds += it.unitsIds.orEmpty()
            } else {
                objectIds += it.id
            }
        }
        // On failure only the loading flag is cleared, so parameters already shown stay.
        loadParametersMessages.setUnitIds(objectIds).execute { result ->
            result.fold({ failure ->
                mutableState.value = mutableState.value.copy(
                    loading = false,
                )
            }, { success ->
                applyLoadedParameters(success.keys.sorted())
            })
        }
    }

    private fun applyLoadedParameters(parameters: List<String>) {
        // Leaves state untouched if reset cleared the template before the result arrived.
        val notificationTemplate = notificationTemplate ?: return
        val paramJsonObject = ParamInMessageParameterCodec.parseParamJson(
            notificationTemplate.controlParameters,
        )
        // Empty string when the template's saved parameter is not among the loaded names.
        val selectedParameter = parameters.find { parameterName ->
            parameterName == paramJsonObject.selectedParameter
        }.orEmpty()
        parameterNames.value = parameters
        mutableState.value = mutableState.value.copy(
            loading = false,
            shownParameters = parameters,
            selectedParameter = selectedParameter,
            searchText = "",
        )
    }

    private fun filterParameters(searchText: String) {
        mutableState.value = mutableState.value.copy(searchText = searchText)
        // Case-insensitive substring match: spe shows Speed and speed_max, and an empty search
        // shows the whole list.
        val shownParameters = if (searchText.isNotEmpty()) {
            parameterNames.value.filter { it.lowercase().contains(searchText.lowercase()) }
        } else {
            parameterNames.value
        }
        mutableState.value = mutableState.value.copy(
            shownParameters = shownParameters,
        )
    }

    /**
     * parameterNames is kept here; the next successful load replaces it.
     */
    fun reset() {
        mutableState.value = ParamInMessageSelectionUiState()
        notificationTemplate = null
    }
}
