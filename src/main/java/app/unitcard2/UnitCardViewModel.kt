/*
 * Keeps the unit card's configuration, each unit's address text and each unit's geofences as
 * read-only StateFlows for the UI. A stored configuration comes in through
 * `loadUnitCardConfiguration`. If that load fails or holds no configuration, `observeSettings`
 * picks the bottom row from the session settings and saves the result. Each stored configuration
 * that arrives can also change session flags and post analytics events. `loadAddresses` and
 * `loadGeoFences` each run one lookup by position and merge the result into a map keyed by unit
 * id.
 */
package app.unitcard2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.SessionStore
import app.interactor.AnalyticsPostEvent
import app.interactor.GetAddresses
import app.interactor.GetGeoFences
import app.interactor.GetSessionSettings as LoadSettingsUseCase
import app.model.LocationPoint
import app.sensor.AddressDisplayMode
import app.unitcard.UnitCardConfiguration
import app.unitcard.fromDomain
import app.unitcard.toDomain
import app.unitcard3.ReportPropertiesUseCase
import app.unitcard3.SaveUnitCardConfigurationUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.Position
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UnitCardViewModel(
    private val loadUnitCardConfiguration: ReportPropertiesUseCase,
    private val saveUnitCardConfiguration: SaveUnitCardConfigurationUseCase,
    private val loadSettings: LoadSettingsUseCase,
    private val getAddresses: GetAddresses,
    private val getGeoFences: GetGeoFences,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val sessionRepository: SessionStore
) : ViewModel() {

    /**
     * Starts from `createDefault()` and keeps that value until a stored configuration or the
     * settings fallback replaces it.
     */
    private val cardStateFlow = MutableStateFlow(UnitCardConfiguration.createDefault())
    val cardState: StateFlow<UnitCardConfiguration> = cardStateFlow.asStateFlow()

    /**
     * Each update copies the map before adding to it, so results for other unit ids stay in the
     * new state.
     */
    private val addressesStateFlow = MutableStateFlow(UnitCardAddressesUiState())
    val addressesFlow: StateFlow<UnitCardAddressesUiState> = addressesStateFlow.asStateFlow()

    private val geoFencesStateFlow = MutableStateFlow(UnitCardGeoFencesUiState())
    val geoFencesFlow: StateFlow<UnitCardGeoFencesUiState> = geoFencesStateFlow.asStateFlow()

    /**
     * `collectLatest` hands each new emission to the block, and a newer emission cancels work
     * still running for an older one. A failure (left) or a null configuration falls back to
     * `observeSettings`, so the card still gets a bottom row.
     */
    fun loadUnitCardConfiguration() {
        viewModelScope.launch {
            loadUnitCardConfiguration.observeUnitCardConfiguration().collectLatest { resource ->
                resource.fold(
                    fnLeft = { observeSettings() },
                    fnRight = { cardConfiguration ->
                        cardConfiguration?.let {
                            // The state must be set before the checks below, because the sensors
                            // event reads its value from `cardStateFlow.value`. For example, a
                            // configuration with 3 sensors posts the value "3".
                            cardStateFlow.value = it.fromDomain()
                            // These session checks run on every configuration that arrives, not
                            // just the first one, so an event can be posted more than once.
                            if(sessionRepository.isClusteringEnabled()) {
                                sessionRepository.setMapEnabled(false)
                                analyticsPostEvent.postEvent(AnalyticsEvent(
                                    event = "card_customized"))
                            }
                            if(sessionRepository.isOffline()){
                                sessionRepository.setDebugMode(false)
                                analyticsPostEvent.postEvent(
                                    AnalyticsEvent(
                                        event = "card_sensors",
                                        parameter = "card_sensors_param",
                                        value = cardStateFlow.value.sensors.size.toString()))
                            }
                        } ?: run {
                            observeSettings()
                        }
                        Unit
                    }
                )
            }
        }
    }

    /**
     * Forwards the event straight to the analytics use case and keeps nothing in this object.
     */
    fun postAnalyticsEvent(event: AnalyticsEvent){
        analyticsPostEvent.postEvent(event)
    }

    /**
     * A null location returns without launching anything. Only latitude and longitude are taken
     * from the point, and the other `Position` fields are filled with zeros. A failed lookup
     * leaves the state unchanged.
     */
    fun loadAddresses(unitId: Long, location: LocationPoint?) {
        location?.let {
            viewModelScope.launch {
                // Address names are joined with ", ". For example, names "A" and "B" give "A, B",
                // and an empty list stores an empty string. `put` replaces any earlier entry for
                // the same unit id.
                getAddresses(Position(it.latitude, it.longitude, 0.0, 0, 0, 0, 0L, 0L)).collectLatest { addressesResource ->
                    addressesResource.fold(
                        fnLeft = { },
                        fnRight = { addresses ->
                            val currentState = addressesStateFlow.value
                            val withAddress = currentState.addressesByUnitId
                                .toMutableMap()
                                .apply { put(unitId, addresses.joinToString(", ") { it.name }) }
                            addressesStateFlow.value = currentState.copy(
                                addressesByUnitId = withAddress
                            )
                            addresses
                        }
                    )
                }
            }
        }
    }

    /**
     * Follows the same pattern as `loadAddresses`, but stores the geofence list exactly as the
     * lookup returns it.
     */
    fun loadGeoFences(unitId: Long, location: LocationPoint?) {
        location?.let {
            viewModelScope.launch {
                getGeoFences(Position(it.latitude, it.longitude, 0.0, 0, 0, 0, 0L, 0L)).collectLatest { geoFencesResource ->
                    geoFencesResource.fold(
                        fnLeft = { },
                        fnRight = { geoFences ->
                            val currentState = geoFencesStateFlow.value
                            val withGeoFences = currentState.geoFencesByUnitId
                                .toMutableMap()
                                .apply { put(unitId, geoFences) }
                            geoFencesStateFlow.value = currentState.copy(
                                geoFencesByUnitId = withGeoFences
                            )
                            geoFences
                        }
                    )
                }
            }
        }
    }

    /**
     * A failure (left) is returned unchanged and leaves the card state alone. On success only
     * `bottomRow` changes, and every other field comes from the current state.
     */
    private fun observeSettings() {
        loadSettings.execute { settingsResource ->
            settingsResource.fold(
                fnLeft = { it },
                fnRight = { settings ->
                    val current = cardStateFlow.value
                    val targetMode = if (settings.isUseGeofencesInsteadAddress) {
                        // Chosen when the settings ask for geofences instead of an address.
                        AddressDisplayMode.GEO_FENCES
                    } else {
                        // Chosen whenever that settings flag is false.
                        AddressDisplayMode.ADDRESS
                    }
                    cardStateFlow.value = current.copy(bottomRow = targetMode)
                    saveUnitCardConfiguration.saveUnitCardConfiguration(cardStateFlow.value.toDomain())
                    settings
                }
            )
        }
    }
}
