/*
 * Holds the state of the map settings screen and writes each change through the settings use case.
 * loadInitialData fills two StateFlows, one from the unit count use case and one from the session
 * settings use case, and copies the loaded flags into the packed settingsBits. Each toggle setter
 * then changes one bit, saves the whole bit set, mirrors the change in the Settings snapshot, and
 * may post an analytics event. setUnitFilter, resetSettings and setTrafficOptions save through
 * other params and leave settingsBits alone.
 */
package app.mapsettings

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.api.SessionStore
import core.submit
import app.event.EventListener
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSessionSettings
import app.interactor.GetUnitCount
import app.interactor.MapSettingsUseCase
import app.map.MapController
import app.map.TileUrlProvider as MapLayerResolver
import app.maps.MapProvider
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import settings.MapSetting
import settings.MapSettingDefaults

class MapSettingsViewModelImpl(
    context: Context,
    loadSettings: GetSessionSettings,
    saveSettings: MapSettingsUseCase,
    eventObservable: EventListener,
    analyticsPostEvent: AnalyticsPostEvent,
    getMonitoringUnitsCount: GetUnitCount,
    sessionRepository: SessionStore,
) : MapSettingsViewModel() {

    /**
     * Used to resolve layer icons and to read the current map type.
     */
    private var appContext: Context = context
    private val loadSettingsUseCase: GetSessionSettings = loadSettings
    private val saveSettingsUseCase: MapSettingsUseCase = saveSettings
    private val eventStream: EventListener = eventObservable
    private var analyticsPostEvent: AnalyticsPostEvent = analyticsPostEvent
    private var monitoringUnitsCountUseCase: GetUnitCount = getMonitoringUnitsCount
    private val sessionRepository: SessionStore = sessionRepository

    /**
     * Null until the session settings load succeeds. Setters copy from it, so a change made before
     * then is saved but not published.
     */
    private val settingsState: MutableStateFlow<Settings?> = MutableStateFlow<Settings?>(null)
    private val settingsFlow: StateFlow<Settings?> = settingsState.asStateFlow()
    /**
     * Starts true, so observers see the flag set until the unit count arrives.
     */
    private val unitCountState: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(true)
    private val unitCountFlow: StateFlow<Boolean> = unitCountState.asStateFlow()
    private val loadErrorState: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)
    private val loadErrorFlow: StateFlow<Boolean> = loadErrorState.asStateFlow()

    /**
     * On/off flags packed one per MapSetting and sent whole with every save. It starts from the
     * defaults and is overwritten flag by flag once settings load, so a toggle made earlier builds
     * on the default bits.
     */
    private var settingsBits: Int = MapSettingDefaults.defaultBits()

    /**
     * Resolves the icon resource through MapLayerResolver with the app context; a null id is
     * passed on unchanged.
     */
    override fun getIconResId(layerId: Int?): Int = MapLayerResolver.getDefaultLayerId(layerId, appContext)

    override fun getIconResIds(): kotlin.collections.List<Int> = MapLayerResolver.getAvailableLayerIds(appContext.getResources())

    override fun observeSettings(): StateFlow<Settings?> = settingsFlow

    /**
     * Starts both loads back to back. Their callbacks may arrive in either order, and each one
     * writes its state inside viewModelScope.
     */
    override fun loadInitialData() {
        monitoringUnitsCountUseCase.execute { result ->
            result.fold(
                { },
                { unitCount ->
                    viewModelScope.launch {
                        // Stays true while there are at most 100 units: a count of 100 gives true
                        // and 101 gives false. A failed count leaves the earlier value in place.
                        unitCountState.value = unitCount <= 100
                    }
                },
            )
        }
        loadSettingsUseCase.execute { result ->
            result.fold(
                {
                    viewModelScope.launch {
                        // Only this flow records a failed load; settingsState stays null.
                        loadErrorState.value = true
                    }
                },
                { settings ->
                    viewModelScope.launch {
                        // The snapshot is published first. Then each applySetting call sets one
                        // MapSetting from the matching Settings field, and each call builds on the
                        // result of the one before it.
                        settingsState.value = settings
                        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.TRAFFIC, settings.isUseGoogleTraffic)
                        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.UNIT_ICON, settings.isUseIcon)
                        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.UNIT_NAME, settings.isUseUnitName)
                        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.DRIVER_NAME, settings.isUseDriverName)
                        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.GROUP_UNITS, settings.isClustering)
                        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.GEO_FENCES, settings.isShowGeofences)
                        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.UNIT_TRACE, settings.isUseVelraTor)
                    }
                },
            )
        }
    }

    override fun isGoogleMapProvider(mapProvider: Int): Boolean =
        mapProvider == MapProvider.YANDEX.code ||
            (
                MapProvider.isKnownCode(mapProvider) &&
                    MapController.getMapType(appContext) ==
                    MapController.Companion.MapType.MAP_GOOGLE
                )

    override fun observeUnitCountFlag(): StateFlow<Boolean> = unitCountFlow

    override fun resetSettings() {
        // Saves with setParams called without arguments. The local bits and the Settings snapshot
        // are left as they are.
        saveSettingsUseCase.setParams().submit()
    }

    /**
     * Every toggle follows the same steps: update the bit, save the full bit set, then mirror the
     * change in the snapshot so observers see it without a reload.
     */
    override fun setTraffic(isEnabled: Boolean, shouldTrack: Boolean) {
        // This must run before the save so that the saved bits already hold the change.
        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.TRAFFIC, isEnabled)
        saveSettingsUseCase.setParams(settingsBits = settingsBits).submit()
        // If settings have not loaded, the value stays null and only the saved bits change.
        settingsState.value = settingsState.value?.copy(isUseGoogleTraffic = isEnabled)
        if (shouldTrack) {
            // The callback is empty, so the analytics result is not used.
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "map_adjustment",
                    "settings_type",
                    if (isEnabled) "traffic_on" else "traffic_off",
                ),
            ).execute {
            }
        }
    }

    override fun setUnitIcons(isEnabled: Boolean, shouldTrack: Boolean) {
        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.UNIT_ICON, isEnabled)
        saveSettingsUseCase.setParams(settingsBits = settingsBits).submit()
        settingsState.value = settingsState.value?.copy(isUseIcon = isEnabled)
        if (shouldTrack) {
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "map_adjustment",
                    "settings_type",
                    if (isEnabled) "unit-icons_on" else "unit-icons_off",
                ),
            ).execute {
            }
        }
    }

    override fun setUnitNames(isEnabled: Boolean, shouldTrack: Boolean) {
        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.UNIT_NAME, isEnabled)
        saveSettingsUseCase.setParams(settingsBits = settingsBits).submit()
        settingsState.value = settingsState.value?.copy(isUseUnitName = isEnabled)
        if (shouldTrack) {
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "map_adjustment",
                    "settings_type",
                    if (isEnabled) "unit-names_on" else "unit-names_off",
                ),
            ).execute {
            }
        }
    }

    override fun setDriverNames(isEnabled: Boolean, shouldTrack: Boolean) {
        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.DRIVER_NAME, isEnabled)
        saveSettingsUseCase.setParams(settingsBits = settingsBits).submit()
        settingsState.value = settingsState.value?.copy(isUseDriverName = isEnabled)
        // When the session reports geofences as visible and driver names are being turned on,
        // clustering is switched off in the session and a separate event is posted, whatever
        // shouldTrack is. This does not touch settingsBits or the snapshot's clustering field.
        if (sessionRepository.isGeofencesVisible() && isEnabled) {
            sessionRepository.setClusteringEnabled(false)
            analyticsPostEvent.setEvent(
                AnalyticsEvent("set_driver_names"),
            ).execute {
            }
        }
        if (shouldTrack) {
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "map_adjustment",
                    "settings_type",
                    if (isEnabled) "driver-names_on" else "driver-names_off",
                ),
            ).execute {
            }
        }
    }

    /**
     * Toggles the GROUP_UNITS bit and reports it to analytics as icon grouping.
     */
    override fun setClustering(isEnabled: Boolean, shouldTrack: Boolean) {
        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.GROUP_UNITS, isEnabled)
        saveSettingsUseCase.setParams(settingsBits = settingsBits).submit()
        settingsState.value = settingsState.value?.copy(isClustering = isEnabled)
        if (shouldTrack) {
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "map_adjustment",
                    "settings_type",
                    if (isEnabled) "icon-grouping_on" else "icon-grouping_off",
                ),
            ).execute {
            }
        }
    }

    override fun setGeofences(isEnabled: Boolean, shouldTrack: Boolean) {
        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.GEO_FENCES, isEnabled)
        saveSettingsUseCase.setParams(settingsBits = settingsBits).submit()
        settingsState.value = settingsState.value?.copy(isShowGeofences = isEnabled)
        if (shouldTrack) {
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "map_adjustment",
                    "settings_type",
                    if (isEnabled) "geofences_on" else "geofences_off",
                ),
            ).execute {
            }
        }
    }

    /**
     * Saves only the filter code and flag; neither settingsBits nor settingsState changes.
     */
    override fun setUnitFilter(code: Int, isEnabled: Boolean) {
        saveSettingsUseCase.setParams(unitFilter = code, flag = isEnabled).submit()
    }

    /**
     * Toggles the UNIT_TRACE bit and mirrors it in isUseVelraTor, using the same save-then-publish
     * order as the other toggles.
     */
    override fun setVelraTor(isEnabled: Boolean, shouldTrack: Boolean) {
        settingsBits = MapSettingDefaults.applySetting(settingsBits, MapSetting.UNIT_TRACE, isEnabled)
        saveSettingsUseCase.setParams(settingsBits = settingsBits).submit()
        settingsState.value = settingsState.value?.copy(isUseVelraTor = isEnabled)
        if (shouldTrack) {
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "map_adjustment",
                    "settings_type",
                    if (isEnabled) "unit-trace_on" else "unit-trace_off",
                ),
            ).execute {
            }
        }
    }

    override fun setTrafficOptions(isEnabled: Boolean, updateSetting: Boolean) {
        // Passes isEnabled as the traffic param and updateSetting as the flag. settingsBits is not
        // changed here.
        saveSettingsUseCase.setParams(traffic = isEnabled, flag = updateSetting).submit()
        settingsState.value = settingsState.value?.copy(isShowZoomButton = isEnabled)
    }
}
