/*
 * Turns a login response into app-wide state, and answers session reads and writes by delegating
 * to local stores, remote sources and global config objects. The two login paths, setServerUrl (by
 * hash) and setTimeZone (by token), both pass the fetched SessionData to syncSessionData. That
 * step settles the monitoring mode and unit lists with the server, pushes URLs, versions and
 * feature flags into singletons, and saves the session locally. Many settings are keyed by session
 * id plus the current server URL or a storage key. Geofence and label visibility edits rewrite the
 * account-property JSON, push it remotely, cache it and notify listeners. Menu and info-section
 * lists merge a JSON config with stored copies.
 */
package app.session2

import app.access.ObjectType
import app.analytics.AnalyticsApi
import app.api.SessionStore
import app.config.AppVersion
import app.config.EndpointConfig
import app.event.EventListener
import app.event.EventType
import app.features.FeatureFlags
import app.geofence.GeoFenceApi
import app.geofence.GeoFenceDao
import app.gis.GeoSourceMapper
import gis.GisLocalSource
import app.item.repository.ItemLocal
import app.item.repository.ItemRemote
import app.item.repository.toAppUnit
import app.maps.MapProvider
import app.report.ReportStorage
import app.repository.BaseRepository
import app.settings2.AppSettingsLocal
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.bravaro.data.model.InfoSectionItemData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.NavigationMenuItemData
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.toData
import com.jalberix.bravaro.data.model.toDataModel
import com.jalberix.bravaro.data.model.toDomain
import com.jalberix.bravaro.data.model.toDomainModel
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.AppUser
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import com.jalberix.bravaro.domain.entities.MapCameraPositionDomain
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.Settings
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Implementation of [SessionStore] that delegates to the local and remote data sources.
 */
class SessionFacade(
    private val sessionLocal: SessionContract,
    private val sessionRemote: SessionRemoteSource,
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val appSettingsLocal: AppSettingsLocal,
    private val gisLocal: GisLocalSource,
    private val geoFenceLocal: GeoFenceDao,
    private val reportsLocal: ReportStorage,
    private val eventObservable: EventListener,
    private val geoFenceRemote: GeoFenceApi,
    private val analyticsApi: AnalyticsApi,
) : BaseRepository(), SessionStore {

    private fun parseTopLevelDomain(url: String): String {
        val topLevelDomain = try {
            URL(url).host.split(".").last()
        } catch (ignored: MalformedURLException) {
            ".com"
        }

        return topLevelDomain
    }

    /**
     * The order matters. The monitoring mode is decided first because the ALL branch below depends
     * on it. Endpoint and version globals are set before the isLocal check reads them. saveSession
     * runs only after the SessionData properties have been mutated, so the stored session carries
     * the new mode and id lists.
     */
    private fun syncSessionData(it: SessionData) {
        val hostingIds = it.user.property.hostingMonitoringUnitIds

        // The hosting unit list is sent as this user's mobile list only when no mobile list exists
        // yet. An existing mobile list, even an empty one, is never overwritten here.
        if (it.user.property.mobileMonitoringUnitIds == null && hostingIds != null) {
            itemRemote.updateMonitoringUnitsList(it.user.id, hostingIds, it.sessionId)
        }

        // The mode is picked only while it is NOT_SET. A hosting user gets WEB without a unit
        // fetch. Otherwise the server's unit count decides: 20 units gives ALL and 21 gives
        // MANUAL.
        if (it.user.property.newMonitoringMode == MonitoringMode.NOT_SET) {
            val monitoringMode = when {
                it.user.property.isHosting -> MonitoringMode.WEB
                itemRemote.getUnits(it.sessionId).size <= 20 -> MonitoringMode.ALL
                else -> MonitoringMode.MANUAL
            }

            analyticsApi.postEvent("list_mode", "list_mode_param", MonitoringMode.toAnalyticsString(monitoringMode))

            // The SessionData is mutated in place, so the ALL check further down and the saved
            // session both see the chosen mode.
            it.user.property.newMonitoringMode = monitoringMode

            itemRemote.setMonitoringMode(monitoringMode, it.user.id, it.sessionId)
        }

        // A null or empty base URL leaves the previously set global base URL untouched.
        it.baseUrl?.let { url -> if (url.isNotEmpty()) EndpointConfig.setBaseUrl(url) }
        val url = it.videoApiUrl
        // Unlike the base URL, a missing video URL resets to the default, so a value from an
        // earlier session is never carried over.
        if (url.isNullOrEmpty()) {
            EndpointConfig.setVideoApiUrl(EndpointConfig.getDefaultVideoApiUrl())
        } else {
            EndpointConfig.setVideoApiUrl(url)
        }
        AppVersion.setAjaxVersion(it.ajaxVersion)
        AppVersion.setLocalVersion(it.localVersion)

        val sessionBaseUrl = it.baseUrl
        if (!AppVersion.isLocal() && sessionBaseUrl != null) {
            // The geocode endpoint becomes "<geo>/<host of base URL>/gis_geocode". It is skipped
            // for local versions and when the session has no base URL, which leaves the previous
            // global value in place.
            val geo = if (!it.gisGeocode.isNullOrEmpty()) it.gisGeocode else
                "https://geocode.tracker.example"
            val fullHost = URI(sessionBaseUrl).host

            EndpointConfig.setGisGeocodeUrl("$geo/$fullHost/gis_geocode")
        }

        // As with the base URL, a null or empty render URL keeps the existing global value.
        it.gisRender?.let { url -> if (url.isNotEmpty()) EndpointConfig.setGisRenderUrl(url) }

        val userServices = it.user.userServicesData

        // Each setter receives exactly the user-service field passed on its line. Setter and field
        // names do not correspond, so this list alone defines which service enables which flag.
        with(FeatureFlags) {
            setTrackingLive(userServices.isDashboardAvailable)
            setPushEnabled(userServices.isGoogleServicesAvailable)
            setNotifySound(userServices.isOwnGoogleServicesAvailable)

            setMapsAdvanced(userServices.isYandexServicesAvailable)
            setRoutesVisible(userServices.isReportsAvailable)
            setFenceEnabled(userServices.isGeoFencesAvailable)
            setChatEnabled(userServices.isNotificationsLimitReached)
            setSuperUser(userServices.isNotificationsAvailable)
            setActive(userServices.isPushAvailable)

            setPlaybackEnabled(userServices.isNotificationsTriggerAlarm)
            setCommandsEnabled(userServices.isNotificationsTriggerParamsInMsg)
            setDriverEnabled(userServices.isNotificationsTriggerGeoFence)
            setFleetEnabled(userServices.isNotificationsTriggerSpeed)
            setSupport(userServices.isNotificationsActionEvent)
            setTrial(userServices.isNotificationsActionMobileApp)
            setOnboardingDone(userServices.isSensorsAvailable)
            setReportsExport(userServices.isLocatorAvailable)

            setPoiVisible(userServices.isVideoAvailable)
            setZonesVisible(userServices.isVideoBillingAvailable)
        }

        // This runs only in ALL mode, whether stored or just chosen. Offline mode syncs a flat
        // unit list. Otherwise it syncs a group-to-units map. Both are capped at 20 units.
        if (it.user.property.newMonitoringMode == MonitoringMode.ALL) {
            if (appSettingsLocal.isOfflineMode()) {
                // This is a second remote unit fetch; the first happens only when the mode was
                // NOT_SET and the user is not hosting.
                val availableUnits = itemRemote.getUnits(it.sessionId)

                // With more than 20 units nothing is synced, and the stored list stays as it was.
                if (availableUnits.size <= 20) {
                    val oldIds = it.user.property.mobileMonitoringUnitIds ?: emptyList()
                    val newIds = availableUnits.map { unit -> unit.id }

                    // List equality is order-sensitive, so the same ids in a new order count as a
                    // change and are sent again. "list_add" fires only when replacing a non-empty
                    // list; the first fill is silent.
                    if (oldIds != newIds) {
                        it.user.property.mobileMonitoringUnitIds = newIds
                        if (oldIds.isNotEmpty()) {
                            analyticsApi.postEvent("list_add")
                        }
                        itemRemote.setMonitoringUnits(it.user.property.mobileMonitoringUnitIds!!, it.user.id, it.sessionId)
                    }
                }
            } else {
                // Maps group id to its unit ids; if a group id repeated, toMap would keep the last
                // entry.
                val nextGroups = itemRemote.getUnitGroups(it.sessionId)
                    .map { group ->
                        group.id to group.unitIds
                    }
                    .toMap()

                // Units shared between groups are counted once: {1:[10,11], 2:[11,12]} gives 3
                // units, under the cap.
                val selectedUnits = nextGroups
                    .values
                    .flatten()
                    .distinct()

                if (selectedUnits.size <= 20) {
                    val oldGroups = it.user.property.mobileMonitoringGroupIds ?: emptyMap()

                    // Map equality compares keys and each unit list in order, so reordering inside
                    // a group also counts as a change.
                    if (oldGroups != nextGroups) {
                        it.user.property.mobileMonitoringGroupIds = nextGroups
                        if (oldGroups.isNotEmpty()) {
                            analyticsApi.postEvent("list_add")
                        }
                        itemRemote.setMonitoringGroups(
                            it.user.property.mobileMonitoringGroupIds!!,
                            it.user.id,
                            it.sessionId,
                        )
                    }
                }
            }
        }

        // Groups are fetched again after any group write above, and that result is what gets
        // stored with the session.
        val groups = itemRemote.getUnitGroups(it.sessionId)

        sessionLocal.saveSession(it, groups)

        if (MapProvider.isJalberixMaps(it.user.property.mapLayer)) {
            analyticsApi.postEvent("jalberix_maps")
        }
        // The ringtone is copied into settings only when the id is non-null, non-zero and ringtone
        // sync is enabled; an id of 0 leaves the stored ringtone unchanged.
        if (it.user.property.ringtoneId != null) {
            val ringtoneId = it.user.property.ringtoneId

            if (ringtoneId == null || ringtoneId != 0) {
                if (appSettingsLocal.isRingtoneSyncEnabled()) {
                    appSettingsLocal.setRingtoneId(ringtoneId!!)
                }
            }
        }

        // A null source is mapped as an empty string. Any failure in mapping or posting is printed
        // and does not stop the sync.
        try {
            val from = it.user.property.geoDataSource
            val event = GeoSourceMapper.toAnalyticsValue(from ?: "")
            analyticsApi.postEvent("geodata_source", "source", event)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The server's unit icon library, which the unit editor's icon list reads, is fetched again after a day
        val iconsAge = System.currentTimeMillis() - appSettingsLocal.getUnitIconsCacheTime()
        // The icons are refetched when the cache is empty or older than one day (86,400,000 ms).
        // On failure both the icons and the timestamp are left unchanged, so the next sync tries
        // again.
        if (appSettingsLocal.getUnitIcons().isEmpty() || iconsAge > TimeUnit.DAYS.toMillis(1)) {
            runCatching { itemRemote.getUnitIcons(it.sessionId) }
                .onSuccess { icons ->
                    appSettingsLocal.setUnitIcons(icons)
                    appSettingsLocal.setUnitIconsCacheTime(System.currentTimeMillis())
                }
                .onFailure { error -> error.printStackTrace() }
        }
    }

    /**
     * Returns the mode field of the stored units limit.
     */
    override fun getMaxUnits(): Int {
        return sessionLocal.getUnitsLimit().mode
    }

    override fun getIndexOf(unitId: Long): Int {
        return sessionLocal.getIndexOf(unitId)
    }

    override fun setMapEnabled(enabled: Boolean) {
        sessionLocal.setMapEnabled(enabled)
    }

    override fun setClusteringEnabled(enabled: Boolean) {
        sessionLocal.setClusteringEnabled(enabled)
    }

    override fun getLastSyncTime(): Long {
        return appSettingsLocal.getLastSyncTime()
    }

    override fun isGeofencesVisible(): Boolean {
        return sessionLocal.isGeofencesVisible()
    }

    override fun setNotifications(enabled: Boolean) {
        sessionLocal.setNotifications(enabled)
    }

    /**
     * Writes the given string to the slot keyed by session id and storage key; getTimezoneName
     * reads the same slot back.
     */
    override fun setLanguageCode(checkedNotificationName: String) {
        appSettingsLocal.setStoredValue(
            sessionLocal.getSessionId(),
            sessionLocal.getStorageKey(),
            checkedNotificationName,
        )
    }

    override fun setSelectedUnits(units: List<Long>, singleMode: Boolean) {
        withTry {
            sessionLocal.setSelectedUnits(units, singleMode)
        }
    }

    override fun setSoundEnabled(enabled: Boolean) {
        // Settings keyed by session id and EndpointConfig's server URL are per server. After the
        // server URL changes, these reads and writes address a different slot.
        appSettingsLocal.setSoundEnabled(sessionLocal.getSessionId(), EndpointConfig.getServerUrl(), enabled)
    }

    override fun getSessionId(): Long {
        return sessionLocal.getSessionId()
    }

    override fun isOffline(): Boolean {
        return sessionLocal.isOffline()
    }

    /**
     * Stores the value as the display mode under session id and storage key, which is the same
     * slot getReportsCount returns.
     */
    override fun setZoomLevel(zoom: Int) {
        appSettingsLocal.setDisplayMode(sessionLocal.getSessionId(), sessionLocal.getStorageKey(), zoom)
    }

    override fun setPageSizeValue(mode: Int) {
        withTry {
            // The raw int is converted through MonitoringMode.fromInt before it is stored locally.
            sessionLocal.setMonitoringMode(MonitoringMode.Companion.fromInt(mode))
        }
    }

    override fun isTrackingMode(): Boolean {
        return appSettingsLocal.isTrackingMode(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
    }

    /**
     * True only when a stored mobile app entry matches all three of app id, device and name. A
     * null app list gives false.
     */
    override fun checkCredentials(currentAppName: String, currentAppId: String, currentDevice: String): Boolean {
        val accounts = sessionLocal.getMobileApps()

        return accounts?.any {
            it.appId == currentAppId && it.device == currentDevice && it.name == currentAppName
        } ?: false
    }

    override fun getZoomLevel(): Int {
        return sessionLocal.getZoomLevel()
    }

    override fun getUnitNamesFor(localeId: Long, unitsIds: LongArray): String {
        return withTry {
            // A locator token is created remotely for the locale and units, using the stored sid,
            // and becomes the t query parameter of the returned link.
            val sid = sessionRemote.createLocatorToken(localeId, unitsIds, sessionLocal.getSid())
            // The base URL is chosen in this order: the server URL for local versions, then a
            // configured locator URL, then a fixed host name whose last label comes from the
            // server URL's top-level domain.
            val baseUrl = if (AppVersion.isLocal())
                EndpointConfig.getServerUrl()
            else if (AppVersion.hasLocatorUrl()) {
                EndpointConfig.getLocatorUrl()
            } else {
                val topLevel = parseTopLevelDomain(EndpointConfig.getServerUrl())
                val host = "hosting.example.$topLevel"

                "https://${host}"
            }

            "$baseUrl/locator/index.html?t=${sid}"
        }
    }

    override fun setServerUrl(hash: String) {
        withTry {
            // Logs in with the stored client name and the hash, then runs the full session sync on
            // the result.
            val sessionData = sessionRemote.loginByHash(appSettingsLocal.getClientName(), hash)

            syncSessionData(sessionData)
        }
    }

    override fun resetSession() {
        // The visible set is the union of grouped unit ids and monitored ids; the set drops
        // duplicates before they are selected below.
        val visibleIds = sessionLocal.getUnitIdsFiltered(false, true).toMutableSet()
        visibleIds.addAll(sessionLocal.getMonitoredUnitIds() ?: emptyList())

        // The last argument requests a full update whenever the session is not marked as partially
        // loaded.
        val syncDataMap = itemRemote.updateMonitoringUnits(
            sessionLocal.getSessionId(),
            sessionLocal.getMonitoredUnitIds(),
            sessionLocal.getUnitIdsFiltered(false, true),
            sessionLocal.getSid(),
            !sessionLocal.isPartialLoad(),
        )

        // Selection is updated after the remote call, so an exception thrown by
        // updateMonitoringUnits leaves the selection unchanged.
        setSelectedUnits(visibleIds.toList(), false)

        // Only the AVL_UNIT entry of the result is used. When it is absent, the local unit store
        // is updated with an empty list.
        val units = if (syncDataMap.containsKey(ObjectType.AVL_UNIT)) {
            syncDataMap[ObjectType.AVL_UNIT] as List<UnitData>
        } else {
            mutableListOf()
        }
        itemLocal.updateUnits(units, emptyList())

        eventObservable.notify(EventType.UNIT_UPDATE)
    }

    override fun isAutoRefresh(): Boolean {
        return sessionLocal.isAutoRefresh()
    }

    override fun clearSession() {
        appSettingsLocal.clearSession(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
    }

    override fun setTimeZone(token: String) {
        withTry {
            // Logs in with the stored client name, client flags and token, then runs the same sync
            // as the hash login.
            val result = sessionRemote.loginByToken(
                appSettingsLocal.getClientName(),
                appSettingsLocal.getClientFlags(),
                token,
            )

            syncSessionData(result)
        }
    }

    override fun setToken(token: String) {
        withTry {
            sessionLocal.setToken(token)
        }
    }

    override fun setUserName(sid: String) {
        withTry {
            sessionRemote.useSession(sid)
        }
    }

    /**
     * Returns true exactly when the stored monitored-unit list is non-null and non-empty.
     */
    override fun isDarkTheme(): Boolean {
        val geofences = sessionLocal.getMonitoredUnitIds()

        return !geofences.isNullOrEmpty()
    }

    /**
     * Returns the stored sid.
     */
    override fun getLanguageCode(): String {
        return withTry {
            sessionLocal.getSid()
        }
    }

    override fun setAutoRefreshEnabled(enabled: Boolean) {
        appSettingsLocal.setAutoRefreshEnabled(sessionLocal.getSessionId(), EndpointConfig.getServerUrl(), enabled)
    }

    override fun isHeatmapEnabled(): Boolean {
        return sessionLocal.isHeatmapEnabled()
    }

    override fun setTrafficEnabled(enabled: Boolean) {
        appSettingsLocal.setTrafficEnabled(enabled)
    }

    override fun isNightMode(): Boolean {
        return appSettingsLocal.isNightMode(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
    }

    override fun setCompact(compact: Boolean) {
        sessionLocal.setCompact(compact)
    }

    override fun isSoundEnabled(): Boolean {
        return appSettingsLocal.isSoundEnabled(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
    }

    override fun isVisible(): Boolean {
        return sessionLocal.isVisible()
    }

    override fun setHeatmapEnabled(enabled: Boolean) {
        appSettingsLocal.setHeatmapEnabled(EndpointConfig.getServerUrl(), enabled)
    }

    override fun isClusteringEnabled(): Boolean {
        return sessionLocal.isClusteringEnabled()
    }

    override fun isNotificationsOn(): Boolean {
        return sessionLocal.isNotificationsOn()
    }

    override fun isSessionActive(): Boolean {
        // True when any stored mobile app carries the registration id currently kept in settings;
        // a null app list gives false.
        val accounts = sessionLocal.getMobileApps()

        return accounts?.any {
            it.registrationId == appSettingsLocal.getRegistrationId()
        } ?: false
    }

    override fun getUnitGroups(): HashMap<Long, List<Long>> {
        return sessionLocal.getUnitGroups()
    }

    override fun clearCache() {
        itemRemote.resetMonitoringUnitsUpdate(sessionLocal.getSessionId(), sessionLocal.getSid())
    }

    /**
     * A stored non-empty list always wins. Otherwise the config from AppVersion is parsed as an
     * array of single-key objects such as {"id": {"hidden": false, "is_open": true}}. That list is
     * persisted and returned.
     */
    override fun getInfoSections(): List<InfoSectionItem> {
        val sections = appSettingsLocal
            .getInfoSections(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
            .toMutableList()

        val allSections = mutableListOf<InfoSectionItemData>()
        try {
            // A parse error ends the loop early. Sections parsed before it are kept and still
            // stored as the defaults.
            val config = JsonParser().parse(AppVersion.getInfoSectionsConfig()).asJsonArray

            config.forEach {
                val id = it.asJsonObject.keySet().firstOrNull()

                // Visibility is the inverse of the config's "hidden" flag; a missing "hidden" or
                // "is_open" key throws and is caught below.
                val isVisible = !it.asJsonObject.get(id).asJsonObject.get("hidden").asBoolean
                val isOpen = it.asJsonObject.get(id).asJsonObject.get("is_open").asBoolean

                allSections.add(InfoSectionItemData(id!!, isOpen, isVisible))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return if (sections.isEmpty()) {
            appSettingsLocal.setInfoSections(sessionLocal.getSessionId(), EndpointConfig.getServerUrl(), allSections)
            allSections.toDomain()
        } else sections.toDomain()
    }

    override fun getLastUnitId(): Long {
        return sessionLocal.getLastUnitId()
    }

    override fun isInfoVisible(): Boolean {
        return appSettingsLocal.isInfoVisible(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
    }

    override fun refreshSession() {
        sessionLocal.refreshSession()
    }

    override fun isFirstRun(): Boolean {
        return appSettingsLocal.isOfflineMode()
    }

    override fun getUserId(): Long {
        return sessionLocal.getUserId()
    }

    override fun isLoaded(): Boolean {
        return sessionLocal.isLoaded()
    }

    override fun isGuest(): Boolean {
        return sessionLocal.isGuest()
    }

    override fun setGuest(isGuest: Boolean) {
        sessionLocal.setGuest(isGuest)
    }

    override fun getLocale(): String {
        // The locale is cached locally. Only an empty cached value triggers a remote load, and the
        // loaded value is stored before it is returned.
        val savedLocaleInfo = sessionLocal.getLocale()

        return if (savedLocaleInfo.isEmpty()) {
            val locale = sessionRemote.loadLocale(sessionLocal.getSessionId(), sessionLocal.getSid())
            sessionLocal.setLocale(locale)

            locale
        } else {
            savedLocaleInfo
        }
    }

    override fun setShowLabels(show: Boolean) {
        val accountProperty = sessionLocal.getAccountProperty()
        val accountJson = JsonParser().parse(accountProperty) as JsonObject

        // Only "e" is created when missing. "m" is always replaced: 1 when labels are hidden, 0
        // when shown.
        if (!accountJson.has("e")) {
            accountJson.add("e", JsonObject())
        }
        accountJson.remove("m")
        accountJson.addProperty("m", if (!show) {
            1
        } else {
            0
        })

        // The server is updated before the local copy, so a failing setZones leaves the cached
        // account property unchanged.
        itemRemote.setZones(sessionLocal.getSessionId(), accountJson.toString(), sessionLocal.getSid())
        sessionLocal.setAccountProperty(accountJson.toString())

        // After the account property changes, geofences are relinked to the stored group with the
        // stored settings, and then ZONE_VISIBILITY_UPDATE is sent.
        geoFenceRemote.linkGeoFencesToGroup(
            sessionLocal.getUserId(),
            sessionLocal.getGeoFenceGroup(),
            sessionLocal.getGeoFenceSettings(),
            sessionLocal.getSid(),
        )

        eventObservable.notify(EventType.ZONE_VISIBILITY_UPDATE)
    }

    override fun getServerTime(): ServerTime {
        return withTry {
            val time = sessionLocal.getServerTime()
            ServerTime(time.time, time.timeZone)
        }
    }

    override fun getCurrentUser(): AppUser {
        return withTry {
            // Settings takes positional arguments, so this order must match its constructor
            // exactly; most values come from sessionLocal and a few from appSettingsLocal and
            // EndpointConfig.
            AppUser(
                sessionLocal.getUserName(),
                sessionLocal.getUserInfo(),
                Settings(
                    sessionLocal.getSessionId(),
                    sessionLocal.getSid(),
                    sessionLocal.isAutoRefreshOn(),
                    sessionLocal.isTrackingMode(),
                    appSettingsLocal.isSoundOn(),
                    sessionLocal.isItemVisible(),
                    sessionLocal.isPickerEnabled(),
                    sessionLocal.getMapLayerPosition(),
                    sessionLocal.getPoiFilterIds(),
                    appSettingsLocal.isReportsNotifications(),
                    sessionLocal.isReportsExpanded(),
                    sessionLocal.getStartPage(),
                    appSettingsLocal.isReportsNotificationsDisabled(),
                    appSettingsLocal.isReportsHidden(),
                    appSettingsLocal.areInfoSectionsVisible(sessionLocal.getSessionId(), EndpointConfig.getServerUrl()),
                    EndpointConfig.getServerUrl(),
                    sessionLocal.getPoiFiltersVersion(),
                    sessionLocal.isPullToRefreshDisabled(),
                    appSettingsLocal.getClusterState(),
                ),
                sessionLocal.getSessionId(),
            )
        }
    }

    override fun getCameraPosition(): MapCameraPositionDomain? {
        return sessionLocal.getCameraPosition()?.toDomainModel()
    }

    override fun setMapSize(tab: Pair<Int, Int>) {
        appSettingsLocal.setMapSize(tab)
    }

    override fun getMenuItems(): List<NavigationMenuItem> {
        val synced = appSettingsLocal.getNavigationMenu(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
            .toMutableList()

        val all = mutableListOf<NavigationMenuItemData>()
        try {
            // The config is an array of single-key objects, and each one's array index becomes the
            // item position.
            val config = JsonParser().parse(AppVersion.getMenuConfig()).asJsonArray

            config.forEachIndexed { index, it ->
                val name = it.asJsonObject.keySet().firstOrNull()

                // Unknown names map to -1. Id 6 is not in this table; it is appended separately
                // after the loop.
                val id = when (name) {
                    "monitoring" -> 0
                    "map" -> 1
                    "reports" -> 2
                    "notifications" -> 3
                    "geofences" -> 4
                    "dashboard" -> 5
                    "custom" -> 7
                    "video" -> 8
                    else -> -1
                }
                val isVisible = !it.asJsonObject.get(name).asJsonObject.get("hidden").asBoolean
                val isAvailable = it.asJsonObject.get(name).asJsonObject.get("available").asBoolean

                all.add(
                    NavigationMenuItemData(
                        id,
                        index,
                        isVisible,
                        isAvailable = isAvailable,
                    ),
                )
            }
            // The extra item with id 6 and position 8 is added only when the whole config was
            // parsed without an exception.
            all.add(
                NavigationMenuItemData(
                    6,
                    8,
                    true,
                    false,
                    true,
                ),
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // With no stored menu, the config list is persisted as is. Otherwise the stored list is
        // kept and reconciled: availability is copied from the config where it differs. Available
        // config items missing from storage are appended with their config position.
        return if (synced.isEmpty()) {
            appSettingsLocal.setNavigationMenu(sessionLocal.getSessionId(), EndpointConfig.getServerUrl(), all)
            all.toDomain()
        } else {
            val toUpdate = mutableListOf<NavigationMenuItemData>()
            synced.forEach { syncedItem ->
                all.firstOrNull {
                    // Only items whose availability actually changed are touched, so stored
                    // visibility and position survive. toUpdate serves only as a
                    // did-anything-change marker.
                    it.id == syncedItem.id && it.isAvailable != syncedItem.isAvailable
                }?.let {
                    syncedItem.isAvailable = it.isAvailable
                    toUpdate.add(it)
                }
            }
            // Unavailable config items are never appended, and stored items missing from the
            // config are kept. For example, stored [0, 1] with config item 2 available gives [0,
            // 1, 2].
            all.filter { it.isAvailable }
                .forEach {
                    if (!synced.any { added -> it.id == added.id }) {
                        toUpdate.add(it)
                        synced.add(it)
                    }
                }
            if (toUpdate.isNotEmpty()) {
                appSettingsLocal.setNavigationMenu(sessionLocal.getSessionId(), EndpointConfig.getServerUrl(), synced)
            }

            synced.toDomain()
        }
    }

    override fun setMenuOpen(isOpen: Boolean) {
        sessionLocal.setMenuOpen(isOpen)
    }

    override fun getReportsCount(): Int {
        return appSettingsLocal.getDisplayMode(sessionLocal.getSessionId(), sessionLocal.getStorageKey())
    }

    override fun setInfoSections(items: List<InfoSectionItem>) {
        appSettingsLocal.setInfoSections(sessionLocal.getSessionId(), EndpointConfig.getServerUrl(), items.toData())
    }

    override fun getTenantId(): Long? {
        return sessionLocal.getTenantId()
    }

    override fun saveCredentials(sid: String, isAdmin: Boolean) {
        withTry {
            // The old URL must be read before sessionLocal.clear(), because the logout below needs
            // it and clearing would discard it.
            val oldUrl = sessionLocal.getSessionUrl()

            // All local stores are cleared first, so a failing logout or removeSession still
            // leaves local data wiped.
            itemLocal.clear()
            sessionLocal.clear()
            reportsLocal.clear()
            gisLocal.clear()
            geoFenceLocal.clearGroups()

            if (isAdmin) {
                sessionRemote.logout(oldUrl, sid)
            }

            // An empty sid skips remote session removal; the admin logout above still runs with
            // it.
            if (sid.isNotEmpty()) {
                sessionRemote.removeSession(sid)
            }
        }
    }

    override fun getVisibleGroupIds(hosting: Boolean): List<Long> {
        return withTry {
            sessionLocal.getVisibleGroupIds(hosting)
        }
    }

    override fun getVisibleUnitIds(ignoreVisibilitySettings: Boolean): List<Long> {
        return withTry {
            sessionLocal.getVisibleUnitIds(ignoreVisibilitySettings)
        }
    }

    override fun getReportProperties(): ReportExecutionPropertiesDomain? {
        return appSettingsLocal.getReportExecutionProperties(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())?.toDomainModel()
    }

    override fun getMapSize(): Pair<Int, Int> {
        return appSettingsLocal.getColorRange()
    }

    override fun getGroupUnitsMap(): HashMap<Long, List<Long>> {
        return sessionLocal.getGroupUnitsMap()
    }

    override fun changeGeoFencesVisibility(
        unitId: Long?,
        zoneIds: List<Long>,
        isAdd: Boolean,
        isViewMode: Boolean,
        skipCheck: Boolean
    ) {
        // The "e" object maps keys of the form "<unitId>_<geofenceId>" to a bitmask: bit 2 in view
        // mode, bit 1 otherwise. Unlike setShowLabels, "m" is written here only when it is absent.
        val accountProperty = sessionLocal.getAccountProperty()
        val accountJson = JsonParser().parse(accountProperty) as JsonObject

        if (!accountJson.has("e")) {
            accountJson.add("e", JsonObject())
        }
        if (!accountJson.has("m")) {
            accountJson.addProperty("m", if (!isViewMode) {
                1
            } else {
                0
            })
        }
        if (!accountJson.has("go")) {
            accountJson.add("go", JsonObject())
        }

        //creating new "e" object
        if (accountJson.has("e")) {
            val editor = accountJson.getAsJsonObject("e")
            val newEditor = JsonObject()

            // Each zone id that is removed here matches one existing entry; the ids left over are
            // treated as new entries below.
            val mutableList = zoneIds.toMutableList()

            val state = if (isViewMode)
                2
            else 1

            editor.entrySet().forEach {
                // keys have the form "<unitId>_<geofenceId>"
                val ids = Regex("_").split(it.key, 0).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                // A key that lacks an underscore or a numeric part throws here, and then nothing
                // is saved or sent.
                val currentUnitId = ids[0].toLong()
                val geofenceId = ids[1].toLong()
                val value = it.value.asInt

                // For a matched entry, skipCheck forces 0. Otherwise, adding ORs in the mode bit
                // and removing clears it. For example, "5_7"=1 with unit 5, zone 7, an add in view
                // mode becomes 3. A removal in edit mode then gives 2.
                val changedValue = if (unitId != null && currentUnitId == unitId && mutableList.remove(geofenceId)) {
                    if (skipCheck) {
                        0
                    } else {
                        if (isAdd) {
                            value or state
                        } else {
                            value and state.inv()
                        }
                    }
                } else {
                    value
                }

                // Any entry whose value ends at 0 is dropped from the rebuilt object, including
                // entries that were already 0.
                if (changedValue != 0) {
                    newEditor.addProperty(it.key, changedValue)
                }
            }

            // Zone ids that had no entry for this unit are added with just the current mode bit,
            // and only when adding.
            if (isAdd) {
                mutableList.forEach {
                    newEditor.addProperty("${unitId}_$it", state)
                }
            }

            accountJson.remove("e")
            accountJson.add("e", newEditor)
        }

        // The sequence is the same as in setShowLabels: server first, then the changed flag and
        // local copy, the geofence relink and the notification.
        itemRemote.setZones(sessionLocal.getSessionId(), accountJson.toString(), sessionLocal.getSid())
        sessionLocal.setGeoFencesChanged(true)
        sessionLocal.setAccountProperty(accountJson.toString())

        geoFenceRemote.linkGeoFencesToGroup(
            sessionLocal.getUserId(),
            sessionLocal.getGeoFenceGroup(),
            sessionLocal.getGeoFenceSettings(),
            sessionLocal.getSid(),
        )

        eventObservable.notify(EventType.ZONE_VISIBILITY_UPDATE)
    }

    override fun clearAll() {
        appSettingsLocal.clearAll(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
    }

    override fun getDefaultZoom(): Int {
        return sessionLocal.getDefaultZoom()
    }

    override fun setCameraPosition(mapCameraPositionDomain: MapCameraPositionDomain?) {
        sessionLocal.setCameraPosition(mapCameraPositionDomain?.toDataModel())
    }

    override fun resetPreferences() {
        appSettingsLocal.resetPreferences(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
    }

    override fun isCompactMode(): Boolean {
        return appSettingsLocal.isCompactMode(EndpointConfig.getServerUrl())
    }

    override fun getUnitIdsFiltered(shouldBeVisible: Boolean, shouldBeGrouped: Boolean): List<Long> {
        return withTry {
            sessionLocal.getUnitIdsFiltered(shouldBeVisible, shouldBeGrouped)
        }
    }

    override fun getSelectedUnitId(): Long? {
        return sessionLocal.getSelectedUnitId()
    }

    override fun getUnitCardConfig(): UnitCardConfigurationDomain? {
        return appSettingsLocal.getUnitCardConfiguration(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())?.toDomainModel()
    }

    override fun getSelectedGeofenceName(): Pair<Long?, String?> {
        return sessionLocal.getSelectedGeofenceName()
    }

    override fun getTimezoneName(): String? {
        return appSettingsLocal.getStoredValue(sessionLocal.getSessionId(), sessionLocal.getStorageKey())
    }

    override fun setDebugMode(isDebug: Boolean) {
        sessionLocal.setDebugMode(isDebug)
    }

    override fun isGeoEnabled(): Boolean {
        return appSettingsLocal.isGeoEnabled(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())
    }

    /**
     * Remote logout and session removal are best-effort. Any exception is swallowed, so the local
     * session is always cleared and SESSION_EXPIRED is always sent. logout runs even for an empty
     * sid.
     */
    override fun setServerName(sid: String) {
        withTry {
            try {
                val oldUrl = sessionLocal.getSessionUrl()

                sessionRemote.logout(oldUrl, sid)
                if (sid.isNotEmpty()) {
                    sessionRemote.removeSession(sid)
                }
            } catch (ignored: Exception) {
            }
            sessionLocal.clearSession()

            eventObservable.notify(EventType.SESSION_EXPIRED)
        }
    }

    override fun setAutoLogin(isAutoLogin: Boolean) {
        sessionLocal.setAutoLogin(isAutoLogin)
    }

    override fun getCurrentUnit(): AppUnit? {
        // Returns null when no unit is stored. Otherwise it maps the stored unit with the
        // session's sid, mapping options, server time, format and flags.
        return sessionLocal.getCurrentUnit()?.run {
            with(sessionLocal) {
                toAppUnit(getSid(), getUnitMappingOptions(), getServerTime(), getUnitMappingFormat(), getUnitMappingFlags())
            }
        }
    }

    override fun isReady(): Boolean {
        return sessionLocal.isReady()
    }

    override fun setMenuItems(items: List<NavigationMenuItem>) {
        // Only stored items with a matching id take the new visibility and position. Items missing
        // from storage are ignored rather than added. The list is always saved and MENU_UPDATED is
        // always sent.
        val synced = appSettingsLocal.getNavigationMenu(sessionLocal.getSessionId(), EndpointConfig.getServerUrl())

        synced.forEach { syncedItem ->
            items.firstOrNull {
                it.id == syncedItem.id
            }?.let {
                syncedItem.isVisible = it.isVisible
                syncedItem.position = it.position
            }
        }

        appSettingsLocal.setNavigationMenu(sessionLocal.getSessionId(), EndpointConfig.getServerUrl(), synced)
        eventObservable.notify(EventType.MENU_UPDATED)
    }

    override fun isRememberMe(): Boolean {
        return withTry {
            sessionLocal.isRememberMe()
        }
    }

    override fun canChangePassword(): Boolean {
        return sessionLocal.canChangePassword()
    }

    override fun setReportProperties(reportExecutionProperties: ReportExecutionPropertiesDomain) {
        appSettingsLocal.setReportExecutionProperties(
            sessionLocal.getSessionId(),
            EndpointConfig.getServerUrl(),
            reportExecutionProperties.toDataModel(),
        )
    }

    override fun setUnitCardConfig(unitCardConfiguration: UnitCardConfigurationDomain) {
        appSettingsLocal.setUnitCardConfiguration(
            sessionLocal.getSessionId(),
            EndpointConfig.getServerUrl(),
            unitCardConfiguration.toDataModel(),
        )
    }
}
