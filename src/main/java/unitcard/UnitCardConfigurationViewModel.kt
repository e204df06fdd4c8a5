/*
 * Drives a screen for configuring a unit card: the title, subtitle and bottom-row choices, the
 * indicator parameters and the sensors it shows. UI actions enter through handleUiEvent and edit
 * the UI state flow. Title, subtitle and bottom-row picks and ClearSelection also fold that state
 * into the card configuration and save it, while indicator and sensor toggles wait for the next
 * save. A ResetFilters action loads the stored configuration, falling back to session settings,
 * copies it into the UI state and then fetches the sensor list. mutableCardState holds the saved
 * form and mutableState the editable one.
 */
package unitcard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import app.unitcard.UnitCardConfiguration
import app.unitcard.fromDomain
import app.unitcard.toDomain
import password.PasswordChangeResult
import app.interactor.GetSessionSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.sensor.AddressDisplayMode
import app.sensor.VehicleParameter
import app.unitcard3.LoadPopupSensorsUseCase
import app.unitcard3.ReportPropertiesUseCase
import app.unitcard3.SaveUnitCardConfigurationUseCase

class UnitCardConfigurationViewModel(
    application: Application,
    private val loadUnitCardConfiguration: ReportPropertiesUseCase,
    private val loadSettings: GetSessionSettings,
    private val loadSensorsForUnitCardConfiguration: LoadPopupSensorsUseCase,
    private val saveUnitCardConfiguration: SaveUnitCardConfigurationUseCase
) :
    AndroidViewModel(application) {
    /**
     * UI-facing state; every change replaces the whole value through copy, so collectors of state
     * always receive a new snapshot.
     */
    private val mutableState = MutableStateFlow(UnitCardConfigurationUiState())
    val state: StateFlow<UnitCardConfigurationUiState> = mutableState.asStateFlow()
    /**
     * Card configuration last loaded or saved; it starts as the default so the apply helpers have
     * values before any load completes.
     */
    private val mutableCardState = MutableStateFlow(value = UnitCardConfiguration.createDefault())
    /**
     * One entry per VehicleParameter, with its label resolved from app resources once at
     * construction; search filters this list but never replaces it.
     */
    private val modes =
        VehicleParameter.entries.map { UnitCardConfigurationUiState.Indicator(it, application.getString(it.labelRes)) }
    /**
     * Full sensor list from the last successful load, with configured sensors first; loadSensors
     * writes it, while search and save only read it.
     */
    private val sensorsFlow = MutableStateFlow<List<UnitCardConfigurationDomain.Sensor>>(emptyList())

    fun handleUiEvent(uiEvent: UnitCardAction) {
        when (uiEvent) {
            is UnitCardAction.SelectUnitCardSection -> mutableState.value =
                mutableState.value.copy(selectedUnitCardSection = uiEvent.unitCardSection)

            // Reloads the stored configuration and the sensors, replacing indicator and sensor
            // choices that were never saved.
            UnitCardAction.ResetFilters -> loadUnitCardConfiguration()
            is UnitCardAction.SelectTitleType -> {
                mutableState.value = mutableState.value.copy(titleType = uiEvent.titleType)
                saveConfiguration()
            }

            is UnitCardAction.SelectSubtitleType -> {
                mutableState.value = mutableState.value.copy(subtitleType = uiEvent.subtitleType)
                saveConfiguration()
            }

            is UnitCardAction.SelectBottomRowType -> {
                mutableState.value = mutableState.value.copy(bottomRowType = uiEvent.bottomRowType)
                saveConfiguration()
            }

            is UnitCardAction.SelectIndicator -> addMode(uiEvent.indicatorType)
            is UnitCardAction.UnselectIndicator -> removeMode(uiEvent.indicatorType)
            is UnitCardAction.SelectSensor -> addSelectedSensor(uiEvent.sensor)
            is UnitCardAction.UnselectSensor -> removeSelectedSensor(uiEvent.sensor)
            is UnitCardAction.EnterSearchText -> {
                applySearchQuery(uiEvent.searchText)
            }

            // Saving writes the currently selected indicators and sensors into the configuration.
            UnitCardAction.ClearSelection -> saveConfiguration()
        }
    }

    /**
     * Removing a sensor that isn't selected leaves the set unchanged; as with adding, nothing is
     * saved here.
     */
    private fun removeSelectedSensor(sensor: UnitCardConfigurationDomain.Sensor) {
        val selectedSensors = mutableState.value.selectedSensors.toMutableSet()
        selectedSensors.remove(sensor)
        mutableState.value = mutableState.value.copy(selectedSensors = selectedSensors)
    }

    /**
     * Copies the three layout choices from the card configuration into the UI state;
     * applySensorSelection does the same for indicators.
     */
    private fun applyCardState() {
        mutableState.value = mutableState.value.copy(
            titleType = mutableCardState.value.title,
            subtitleType = mutableCardState.value.subtitle,
            bottomRowType = mutableCardState.value.bottomRow
        )
    }

    /**
     * Also restores the unfiltered indicator list, undoing any search applied to it, though
     * searchText itself is kept.
     */
    private fun applySensorSelection() {
        mutableState.value = mutableState.value.copy(
            selectedIndicatorTypes = mutableCardState.value.indicators.toSet(),
            shownIndicators = modes
        )
    }

    private fun loadSensors() {
        loadSensorsForUnitCardConfiguration.execute {
            // A failure always clears the loading flag; tooManyUnits is set only when the failure
            // value equals PasswordChangeResult.Cancelled.
            it.fold({
                if (it == PasswordChangeResult.Cancelled) {
                    mutableState.value = mutableState.value.copy(loading = false, tooManyUnits = true)
                } else {
                    mutableState.value = mutableState.value.copy(loading = false)
                }
                it
            }, { sensors ->
                val selectedSensors = sensors.filter { sensor ->
                    mutableCardState.value.sensors.any { it.name == sensor.name }
                }.toSet()
                // Sensors already in the configuration are listed first
                sensorsFlow.value = sensors.filter { it in selectedSensors } + sensors.filter { it !in selectedSensors }
                // Selection matches by name, so loaded sensors [A, B, C] with C in the
                // configuration give selectedSensors {C} and shownSensors [C, A, B], which drops
                // any active search filter.
                mutableState.value = mutableState.value.copy(
                    loading = false,
                    selectedSensors = selectedSensors,
                    shownSensors = sensorsFlow.value
                )
                sensors
            })
        }
    }

    private fun loadUnitCardConfiguration() {
        mutableState.value = mutableState.value.copy(loading = true)
        viewModelScope.launch {
            // collectLatest restarts the handling for each new emission; a failed or null
            // configuration falls back to defaults built from session settings.
            loadUnitCardConfiguration.observeUnitCardConfiguration().collectLatest { resource ->
                resource.fold({
                    loadSettings()
                }, { configuration ->
                    if (configuration != null) {
                        mutableCardState.value = configuration.fromDomain()
                        applyCardState()
                        applySensorSelection()
                        loadSensors()
                    } else {
                        loadSettings()
                    }
                })
            }
        }
    }

    private fun saveConfiguration() {
        val cardState = mutableCardState.value
        // Configured sensors absent from the loaded list are kept, while loaded ones are replaced
        // by the current selection; for example, configured [A, X], loaded [A, B] and selected {B}
        // save [B, X].
        val sensors =
            (cardState.sensors.filter { it !in sensorsFlow.value } + mutableState.value.selectedSensors).sortedBy { it.name }
        // Indicators are stored in VehicleParameter declaration order, whatever order they were
        // picked in.
        val indicators = mutableState.value.selectedIndicatorTypes.sortedBy { it.ordinal }
        val title = mutableState.value.titleType
        val subtitle = mutableState.value.subtitleType
        val bottomRow = mutableState.value.bottomRowType
        mutableCardState.value = cardState.copy(
            title = title,
            subtitle = subtitle,
            indicators = indicators,
            sensors = sensors,
            bottomRow = bottomRow
        )
        // The merged configuration is handed to the save use case in domain form; mutableCardState
        // already holds it, so later apply calls reflect it.
        saveUnitCardConfiguration.saveUnitCardConfiguration(mutableCardState.value.toDomain())
    }

    /**
     * Matching is a case-insensitive substring test on names, and an empty query shows the full
     * lists. Each query filters the full lists, so a new query never narrows an already filtered
     * result.
     */
    private fun applySearchQuery(query: String) {
        mutableState.value = mutableState.value.copy(searchText = query)
        val indicators =
            modes.takeIf { query.isEmpty() } ?: modes.filter { it.name.lowercase().contains(query.lowercase()) }
        val sensors = sensorsFlow.value.takeIf { query.isEmpty() }
            ?: sensorsFlow.value.filter { it.name.lowercase().contains(query.lowercase()) }
        mutableState.value = mutableState.value.copy(shownIndicators = indicators, shownSensors = sensors)
    }

    /**
     * Set semantics make a repeated selection a no-op; nothing is saved until the next action that
     * triggers a save.
     */
    private fun addMode(mode: VehicleParameter) {
        val selectedModes = mutableState.value.selectedIndicatorTypes.toMutableSet()
        selectedModes.add(mode)
        mutableState.value = mutableState.value.copy(selectedIndicatorTypes = selectedModes)
    }

    private fun addSelectedSensor(sensor: UnitCardConfigurationDomain.Sensor) {
        val selectedSensors = mutableState.value.selectedSensors.toMutableSet()
        selectedSensors.add(sensor)
        mutableState.value = mutableState.value.copy(selectedSensors = selectedSensors)
    }

    private fun removeMode(mode: VehicleParameter) {
        val selectedModes = mutableState.value.selectedIndicatorTypes.toMutableSet()
        selectedModes.remove(mode)
        mutableState.value = mutableState.value.copy(selectedIndicatorTypes = selectedModes)
    }

    /**
     * On failure the card keeps its current configuration, which is the default unless one was
     * loaded earlier. On success a fresh default is used, with the bottom row chosen from the
     * geofence setting. In both cases the UI state is refreshed and the sensors are loaded.
     */
    private fun loadSettings() {
        loadSettings.execute { result ->
            result.fold({
                applyCardState()
                applySensorSelection()
                loadSensors()
            }, { settings ->
                mutableCardState.value = UnitCardConfiguration.createDefault().copy(
                    bottomRow = if (settings.isUseGeofencesInsteadAddress) {
                        AddressDisplayMode.GEO_FENCES
                    } else {
                        AddressDisplayMode.ADDRESS
                    }
                )
                applyCardState()
                applySensorSelection()
                loadSensors()
            })
        }
    }
}
