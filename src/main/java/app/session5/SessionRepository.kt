package app.session5

import app.config.AppVersion
import app.config.EndpointConfig
import app.info.UserPreferences
import app.mapper3.LocalDataSync
import app.mapper3.toUnitData
import app.notification3.NotificationMessageDao
import app.session2.SessionContract
import app.settings2.AppSettingsLocal
import com.jalberix.bravaro.data.model.DriverData
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.MapCameraPositionData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.data.model.UserData
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.item.ItemData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.model.item.PropertyData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UserPropertyData
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData
import com.jalberix.bravaro.data.repository.map.MapProviderData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.domain.entities.ServerTime
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.SimpleTimeZone

/**
 * Local state of the current session: the session data the server sent at login in memory, the values
 * that outlive it in [UserPreferences], the monitored units in [geoFenceDetailsDao] and the units and
 * groups in [geoFenceDao]; the user's language is the app settings' [AppSettingsLocal.getUserLocale].
 */
class SessionRepository(
    private val preferences: UserPreferences,
    private val appSettings: AppSettingsLocal,
    private val geoFenceDao: LocalDataSync,
    private val commandDao: NotificationMessageDao,
    private val geoFenceDetailsDao: MonitoringDataSource
) : SessionContract {

    /**
     * These in-memory fields outlive clear(), which resets only the session, groups and
     * storageKey.
     */
    private var session: SessionData? = null
    private var groups: List<GroupData> = listOf()
    private var storageKey: String = ""
    private var autoLogin = false
    private var debugMode = false
    private var guest = false
    private var accountProperty: String = ""
    private var localeId = 0
    private var measureUser: Map<Long, Int> = mapOf()
    private var userAccessLevel: Map<Long, Long> = mapOf()
    private var resourceIds: List<String> = listOf()
    private var reportTemplates: List<ReportTemplateData> = listOf()
    private var drivers: List<DriverData> = listOf()
    private var geoFencesChanged = false
    private var mapEnabled = true
    private var clustering = true
    private var menuOpen = false
    private var compact = false
    private var notifications = true
    private var singleMode = false
    private var lastMessageId = 0L
    private var selectedUnitData: UnitData? = null
    private var lastSyncStamp = 0L
    private var canChangePassword = false
    // the legacy map zones settings are dropped the first time the user's data brings them
    private var legacyZones = true
    private var lastMessageTime = 0L

    // Session

    override fun saveSession(sessionData: SessionData, groups: List<GroupData>) {
        session = sessionData
        this.groups = groups
        // The user id and base URL joined by "_"; user 42 without a base URL gives "42_".
        storageKey = "${sessionData.user.id}_${sessionData.baseUrl.orEmpty()}"

        preferences.setSessionId(sessionData.sessionId)
        preferences.setSessionUser(sessionData.user.name)
        preferences.setSessionUrl(sessionData.baseUrl)
        preferences.setServerTime(sessionData.sessionStartTime)
        preferences.setMobileApps(sessionData.user.mobileApps)
        preferences.updateFromSession(sessionData)
        // Maps each unit to its group. For a unit in several groups, toMap keeps the last group in
        // list order.
        preferences.setUnitGroupMap(
            groups.flatMap { group -> group.unitIds.map { it to group.id } }.toMap()
        )

        val property = sessionData.user.property
        // the user's map zones property (znsvlist) as the server has it; a user without one starts from an empty object
        accountProperty = property.mapZones ?: "{}"
        val isHosting = property.isHosting
        // A hosting user monitors the web version's lists; any other user monitors the app's own
        // lists.
        val unitIds = if (isHosting) property.hostingMonitoringUnitIds else property.mobileMonitoringUnitIds
        val groupIds = if (isHosting) property.hostingMonitoringGroupIds else property.mobileMonitoringGroupIds
        // Units and groups go in as one list, stored under the user's hosting flag. The second
        // argument is true only for MonitoringMode.ALL.
        geoFenceDetailsDao.updateIds(
            unitIds.toMonitoringEntities(isHosting) + groupIds.fromUnitMap(isHosting),
            property.newMonitoringMode == MonitoringMode.ALL,
            false
        )
    }

    override fun refreshSession() {
        preferences.setLastUserRefreshTime(System.currentTimeMillis())
    }

    override fun clearSession() {
        // The token stays, so isOffline turns true after this when a token is stored.
        session = null
        preferences.setSessionId(null)
        preferences.setSessionHash(null)
        preferences.setSessionUrl(null)
        preferences.setSessionUser(null)
    }

    /**
     * A full wipe: the session, the preferences, the monitored entries and the local units and
     * groups.
     */
    override fun clear() {
        clearSession()
        groups = listOf()
        storageKey = ""
        preferences.clear()
        geoFenceDetailsDao.clearIds()
        geoFenceDao.clearAll()
    }

    /**
     * Counts as expired whenever no session id is stored, including after clearSession.
     */
    override fun isSessionExpired(): Boolean = preferences.getSessionId().isNullOrEmpty()

    override fun isLoaded(): Boolean = session != null

    /**
     * Loaded and with no reload pending; setPendingReload sets the flag.
     */
    override fun isReady(): Boolean = session != null && !preferences.getDirty()

    override fun isOffline(): Boolean = session == null && preferences.getToken().isNotEmpty()

    override fun isPartialLoad(): Boolean = preferences.getDirty()

    /**
     * Without a session both this and isHosting are false.
     */
    override fun isExtended(): Boolean = session?.user?.property?.isHosting == false

    override fun isRememberMe(): Boolean = autoLogin

    override fun isHosting(): Boolean = session?.user?.property?.isHosting == true

    override fun setLastSyncStamp(syncStamp: Long) {
        lastSyncStamp = syncStamp
    }

    override fun saveUserData(user: UserData) {
        val current = session?.user
        // an event of the user (the avl events' "usnfu", "mappsu", "prpu", "fl") carries only what changed, without
        // the user's name: its fields go into the session's user; the property's own constructor defaults (hosting,
        // monitoring mode) are no change
        if (current == null || current.id != user.id || user[ItemData.Field.NAME] != null) {
            session?.user = user
            return
        }
        // Each field of the event overwrites the current user's field. The property is merged
        // field by field below rather than replaced.
        user.notNullFields.forEach { (field, value) -> if (field != ItemData.Field.PROPERTY) current.put(field, value!!) }
        val changed = user[ItemData.Field.PROPERTY] as? UserPropertyData ?: return
        // A current user without a property takes the event's property whole.
        val property = current[ItemData.Field.PROPERTY] as? UserPropertyData ?: return current.put(ItemData.Field.PROPERTY, changed)
        changed.notNullFields.filterKeys { it != PropertyData.Field.IS_HOSTING && it != PropertyData.Field.MONITORING_MODE }
            .forEach { (field, value) -> property.put(field, value!!) }
    }

    override fun setCanChangePassword(canChangePassword: Boolean) {
        this.canChangePassword = canChangePassword
    }

    override fun getHasLegacyZones(): Boolean = legacyZones

    override fun setLegacyZones(hasLegacyZones: Boolean) {
        legacyZones = hasLegacyZones
    }

    override fun getMapZonesState(): String? = session?.user?.property?.mapZones

    /**
     * Null when the map has no entry for the user.
     */
    override fun getCurrentAccessLevel(): Long? = userAccessLevel[getUserId()]

    override fun getVisibleGroupIds(hosting: Boolean): List<Long> {
        val property = session?.user?.property ?: return emptyList()
        // asked for the web-sync mode's groups (hosting): those the session monitors, the web version's list only for a hosting user
        val groupIds = if (hosting && property.isHosting) property.hostingMonitoringGroupIds else property.mobileMonitoringGroupIds
        // Null lists give an empty list.
        return groupIds?.keys?.toList().orEmpty()
    }

    override fun setAutoLogin(isAutoLogin: Boolean) {
        autoLogin = isAutoLogin
    }

    override fun setDebugMode(isDebug: Boolean) {
        debugMode = isDebug
    }

    override fun isGuest(): Boolean = guest

    override fun setGuest(isGuest: Boolean) {
        guest = isGuest
    }

    override fun getSid(): String = preferences.getSessionId().orEmpty()

    override fun getToken(): String = preferences.getToken()

    override fun setToken(token: String) = preferences.setToken(token)

    override fun getStorageKey(): String = storageKey

    override fun getSessionUrl(): String = preferences.getSessionUrl().orEmpty()

    override fun getGisSid(): String = session?.gisSessionId.orEmpty()

    override fun getGeoDataSource(): String = session?.user?.property?.geoDataSource.orEmpty()

    override fun getServerTime(): ServerTime {
        val offset = preferences.getTimeZoneInServerFormat()
        // The stored offset is in seconds and SimpleTimeZone takes milliseconds; for example,
        // 10800 becomes 10 800 000, which is UTC+3.
        return ServerTime(preferences.getServerTime(), SimpleTimeZone(offset * 1000, ""))
    }

    override fun getServerClock(): ServerTime = getServerClock(System.currentTimeMillis())

    override fun getServerClock(timeMs: Long): ServerTime =
        ServerTime(timeMs / 1000, SimpleTimeZone(preferences.getTimeZoneInServerFormat() * 1000, ""))

    override fun getDisplayFactor(): String = preferences.getAjaxVersion()

    /**
     * A version that is not a number reads as 0.
     */
    override fun getClientVersion(): Int = preferences.getAjaxVersion().toIntOrNull() ?: 0

    // User

    override fun getSessionId(): Long = preferences.getUserId()

    override fun getUserId(): Long = preferences.getUserId()

    override fun userId(): String = preferences.getUserId().toString()

    override fun getResourceId(): Long = session?.user?.resourceId ?: 0L

    // The user's online timeout in seconds ("mu_gprs_durr" of the user's properties); none where the server sets none
    override fun getTenantId(): Long? = session?.user?.property?.gprsDuration

    override fun getUserName(): String = preferences.getUserName()

    override fun canChangePassword(): Boolean = session?.user?.canChangePassword ?: true

    override fun getUserInfo(): String = preferences.getUserEmail().orEmpty()

    override fun getLanguageCode(): String = appSettings.getUserLocale()

    override fun getDeviceToken(): String = preferences.getSessionHash().orEmpty()

    override fun getMobileApps(): List<MobileAppData> = preferences.getMobileApps().orEmpty()

    override fun storeMobileApp(app: MobileAppData) = preferences.setMobileApps(getMobileApps() + app)

    /**
     * Drops any app with the same id, then puts this one last.
     */
    override fun setMobileApp(app: MobileAppData) =
        preferences.setMobileApps(getMobileApps().filter { it.id != app.id } + app)

    /**
     * True only when the server URL differs from the default one.
     */
    override fun hasServerHash(): Boolean = EndpointConfig.getServerUrl() != EndpointConfig.getDefaultBaseUrl()

    override fun getServerHash(): Int = if (hasServerHash()) EndpointConfig.getServerUrl().hashCode() else 0

    /**
     * The resource's entry from setMeasureUser, else the user's own measure.
     */
    override fun getServerHashFor(resourceId: Long): Int = measureUser[resourceId] ?: getUnitMappingOptions()

    override fun getLastMessageId(): Long = lastMessageId

    override fun getLastMessageTime(): Long = lastMessageTime

    override fun setLastMessageTime(lastMessageTime: Long) {
        this.lastMessageTime = lastMessageTime
    }

    override fun getAccountProperty(): String = accountProperty

    override fun setAccountProperty(accountProperty: String) {
        this.accountProperty = accountProperty
    }

    override fun getSettings(): HashMap<Long, List<Long>> = getGroupUnitsMap()

    override fun getLocale(): String = appSettings.getUserLocale()

    // What user/get_locale answers (the user's date format), kept apart from the language getLocale answers
    override fun setLocale(locale: String) = preferences.setLocale(locale)

    override fun getLocaleId(): Int = localeId

    override fun setLocaleId(localeId: Int) {
        this.localeId = localeId
    }

    override fun getTimeZone(): Int = preferences.getTimeZone2()

    override fun setDst(dstFrom: Long, dstTo: Long, dstFrom2: Long?, dstTo2: Long?) {
        preferences.setDstFrom(dstFrom)
        preferences.setDstTo(dstTo)
        // The second DST pair is written only when given; otherwise the stored values remain.
        dstFrom2?.let { preferences.setDstFromAlt(it) }
        dstTo2?.let { preferences.setDstToAlt(it) }
    }

    override fun getMapTypeId(): Int = preferences.getMapLayer2()

    override fun setMeasureUser(measureUser: Map<Long, Int>) {
        this.measureUser = measureUser
    }

    override fun setUserAccessLevel(userAccessLevel: Map<Long, Long>) {
        this.userAccessLevel = userAccessLevel
    }

    override fun setResourceIds(resourceIds: List<String>) {
        this.resourceIds = resourceIds
    }

    override fun setReportsTemplates(templates: List<ReportTemplateData>) {
        reportTemplates = templates
    }

    override fun setMapProviders(mapProviders: List<MapProviderData>) = preferences.setMapProviders(mapProviders)

    override fun getDrivers(): List<DriverData> = drivers

    /**
     * An empty list reads as null.
     */
    override fun getResourceIds(): List<String>? = resourceIds.takeIf { it.isNotEmpty() }

    override fun getProfileTypes(): List<ProfileTypeLibraryItemData>? = preferences.getProfileTypes()

    override fun setPendingReload(pendingReload: Boolean) = preferences.setDirty(pendingReload)

    override fun updateGroupUnits(groupUnits: Map<Long, List<Long>>, showAll: Boolean) {
        // Groups missing from the map keep their units.
        groups = groups.map { group -> groupUnits[group.id]?.let { group.copy(unitIds = it) } ?: group }
    }

    override fun setMonitoredGroups(groupUnits: Map<Long, List<Long>>, hosting: Boolean) {
        // The hosting list is written through the property's HOSTING_MONGR field.
        if (!hosting) session?.user?.property?.mobileMonitoringGroupIds = groupUnits
        else session?.user?.property?.put(PropertyData.Field.HOSTING_MONGR, groupUnits)
        // the mode's monitored groups replaced; its single units and the other mode's entries stay
        val kept = geoFenceDetailsDao.entities.filter { it.isHosting != hosting || it.groupId == null }
        geoFenceDetailsDao.reloadIds(kept + groupUnits.fromUnitMap(hosting))
    }

    override fun setSelectedUnitId(unitId: Long?) = preferences.setSelectedId(unitId)

    override fun setSelectedUnitData(unitData: UnitData?) {
        selectedUnitData = unitData
    }

    override fun setDrivers(drivers: List<DriverData>) {
        this.drivers = drivers
    }

    // Units and groups

    override fun getUnitsLimit(): MonitoringMode = preferences.getMonitoringMode()

    override fun setMonitoringMode(monitoringMode: MonitoringMode) {
        preferences.setMonitoringMode(monitoringMode)
        session?.user?.property?.newMonitoringMode = monitoringMode
    }

    override fun getMonitoringFlag(): Boolean = preferences.getMonitoringMode() == MonitoringMode.ALL

    override fun getUnitIds(): List<Long> = geoFenceDetailsDao.getUnitIds(false)

    override fun filterUnitIds(unitIds: List<Long>, isOfflineMode: Boolean): List<Long> {
        // In offline mode, or when all units are monitored, the list is returned unfiltered.
        if (isOfflineMode || getMonitoringFlag()) return unitIds
        val monitored = geoFenceDetailsDao.getAllIds(false)
        // Keeps the order of unitIds.
        return unitIds.filter { monitored.contains(it) }
    }

    override fun getGroupIds(unitIds: List<Long>): List<Long> =
        groups.filter { group -> group.unitIds.any { unitIds.contains(it) } }.map { it.id }

    override fun getUnitIdsFiltered(shouldBeVisible: Boolean, shouldBeGrouped: Boolean): List<Long> {
        // the web-sync mode's units are those the session monitors: the rows saveSession writes under the user's hosting flag
        val ids = if (shouldBeVisible) geoFenceDetailsDao.getAllIds(isHosting()) else getUnitIds()
        if (!shouldBeGrouped) return ids
        val grouped = groups.flatMap { it.unitIds }.toSet()
        return ids.filter { grouped.contains(it) }
    }

    override fun getMonitoredUnitIds(): List<Long> = geoFenceDetailsDao.selectedIds

    override fun getVisibleUnitIds(ignoreVisibilitySettings: Boolean): List<Long> =
        if (ignoreVisibilitySettings) geoFenceDetailsDao.getAllIds(false)
        else geoFenceDetailsDao.selectedEntities.map { it.unitId }.filter { it != -1L }

    override fun setSelectedUnits(units: List<Long>, singleMode: Boolean) {
        this.singleMode = singleMode
        // the app's single units replaced, as setMonitoredGroups replaces its groups; the groups and the web version's stay
        val kept = geoFenceDetailsDao.entities.filter { it.isHosting || it.groupId != null }
        geoFenceDetailsDao.reloadIds(kept + units.toMonitoringEntities(false))
        // An empty list clears the selected id, but the last unit id stays as it was.
        preferences.setSelectedId(units.firstOrNull())
        if (units.isNotEmpty()) preferences.setUnitId(units.first())
    }

    override fun getIndexOf(unitId: Long): Int = getUnitIds().indexOf(unitId)

    override fun getLastUnitId(): Long = preferences.getUnitId()

    override fun getSelectedUnitId(): Long? = preferences.getSelectedId()

    /**
     * Without selected data, the unit is built from the local store under the last unit id.
     */
    override fun getCurrentUnit(): UnitData = selectedUnitData ?:
        geoFenceDao.loadUnitWithPosition(preferences.getUnitId()).toUnitData(
            sensors = geoFenceDao.loadSensors(preferences.getUnitId()),
            parameters = geoFenceDao.loadParameters(preferences.getUnitId())
        )

    override fun getUnitMappingOptions(): Int = preferences.getUserMeasure()

    override fun getUnitMappingFormat(): List<ReportTemplateData> = reportTemplates

    override fun getUnitMappingFlags(): Boolean = preferences.getShowDirection2()

    // The geofences' lists read which zones are shown from these two
    override fun getUnitGroups(): HashMap<Long, List<Long>> = getVisibleZones()

    override fun getGroupUnitsMap(): HashMap<Long, List<Long>> = getVisibleZones()

    /**
     * The zones shown, by resource: the entries of the account property's "e" object ("<resource id>_<zone id>": state
     * bits, as SessionFacade.changeGeoFencesVisibility writes them) whose first bit (shown) is set.
     */
    private fun getVisibleZones(): HashMap<Long, List<Long>> {
        val map = HashMap<Long, List<Long>>()
        // An empty property reads as an empty object; a value that is not an object, or has no
        // "e", gives an empty map.
        val json = JsonParser.parseString(accountProperty.ifEmpty { "{}" })
        val editor = (json as? JsonObject)?.getAsJsonObject("e") ?: return map
        editor.entrySet().forEach { (key, value) ->
            val ids = key.split("_")
            // Only keys of exactly two parts count. For example, {"17_5": 3, "17_6": 2, "18_9": 1}
            // gives {17: [5], 18: [9]}, since 2 lacks bit 1.
            if (ids.size == 2 && value.asInt and 1 != 0) {
                // Zones of one resource collect into one list in entry order.
                map[ids[0].toLong()] = map[ids[0].toLong()].orEmpty() + ids[1].toLong()
            }
        }
        return map
    }

    override fun getUnitStreamsSettings(unitId: Long): UnitStreamsSettingsData? = preferences.streamsForUnit(unitId)

    override fun saveUnitStreamsSettings(unitId: Long, settings: UnitStreamsSettingsData) =
        preferences.cacheUnitStreams(unitId, settings)

    override fun getStreamSettingsFor(unitId: Long, fileTimestamp: String): UnitStreamsSettingsData? =
        preferences.streamsForFile(unitId, fileTimestamp)

    override fun updateStreamSettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettingsData) =
        preferences.cacheFileStreams(unitId, fileTimestamp, settings)

    override fun setStreamsCleared(cleared: Boolean) {
        // false leaves the stored streams as they are.
        if (cleared) preferences.clearStreams()
    }

    /**
     * Streaming is on only for a non-default server.
     */
    override fun isStreamingEnabled(): Boolean = hasServerHash()

    override fun getStreamServer(): String = EndpointConfig.getServerUrl()

    // The user's access levels (uacl) on the account resource and by resource: the rights to edit its notifications
    // (0x200000) and geofences (0x2000000) are read from them
    override fun getStreamFlags(): Long? = userAccessLevel[getResourceId()]

    override fun getChannelFlags(): Map<Long, Long> = userAccessLevel

    override fun getBitrate(): Int = preferences.getMapLayer2()

    override fun setBitrate(bitrate: Int) = preferences.setMapLayer(bitrate)

    override fun getRecording(): Boolean = preferences.getGeofencesInsteadAddress()

    override fun setRecording(recording: Boolean) = preferences.setGeofencesInsteadAddress(recording)

    override fun isRecording(): Boolean = AppVersion.isLocalVersionLowerThan2204()

    override fun getBufferSize(): Int = preferences.getMapSettings2()

    override fun setBufferSize(bufferSize: Int) = preferences.setMapSettings(bufferSize)

    // Geofences

    override fun isGeofencesVisible(): Boolean = preferences.getGeofencesEnabled()

    override fun getGeoFenceGroup(): HashMap<Long, List<Long>> = getVisibleZones()

    override fun getGeoFenceSettings(): Int = preferences.getMapSettings2()

    override fun setGeoFencesChanged(changed: Boolean) {
        geoFencesChanged = changed
    }

    /**
     * Null when no group is pending. The name is empty when the pending id is not among the
     * groups.
     */
    override fun getSelectedGeofenceName(): Pair<Long, String>? =
        preferences.getPendingGroupId()?.let { id -> Pair(id, groups.firstOrNull { it.id == id }?.name.orEmpty()) }

    // Map and screens

    override fun setMapEnabled(enabled: Boolean) {
        mapEnabled = enabled
    }

    override fun isClusteringEnabled(): Boolean = clustering

    override fun setClusteringEnabled(enabled: Boolean) {
        clustering = enabled
    }

    override fun isHeatmapEnabled(): Boolean = preferences.getVelraTorEnabled()

    /**
     * The account resource's measure entry, as getServerHashFor reads it.
     */
    override fun getZoomLevel(): Int = getServerHashFor(getResourceId())

    override fun getDefaultZoom(): Int = DEFAULT_ZOOM

    override fun getCameraPosition(): MapCameraPositionData? = preferences.getMapCameraPosition()

    override fun setCameraPosition(cameraPosition: MapCameraPositionData?) =
        preferences.setMapCameraPosition(cameraPosition)

    override fun setMenuOpen(isOpen: Boolean) {
        menuOpen = isOpen
    }

    override fun setCompact(compact: Boolean) {
        this.compact = compact
    }

    override fun isVisible(): Boolean = mapEnabled

    override fun isAutoRefresh(): Boolean = preferences.getAddUnitsIfMonitoringEmpty()

    override fun isNotificationsOn(): Boolean = notifications

    override fun setNotifications(enabled: Boolean) {
        notifications = enabled
    }

    // User settings: the map settings of the user

    override fun isAutoRefreshOn(): Int = preferences.getMapLayer2()

    override fun isTrackingMode(): Boolean = preferences.getGroupUnitsEnabled()

    override fun isItemVisible(): Boolean = preferences.getUnitIconEnabled()

    override fun isPickerEnabled(): Boolean = preferences.getUnitNameEnabled()

    override fun getMapLayerPosition(): Boolean = preferences.getGeofencesInsteadAddress()

    override fun getPoiFilterIds(): Boolean = preferences.getGeofencesEnabled()

    override fun isReportsExpanded(): Boolean = preferences.getGoogleTrafficEnabled()

    override fun getStartPage(): Boolean = preferences.getExpirationAlertFull()

    override fun getPoiFiltersVersion(): Boolean = preferences.getDriverNameEnabled()

    override fun isPullToRefreshDisabled(): Boolean = preferences.getVelraTorEnabled()

    companion object {
        private const val DEFAULT_ZOOM = 10
    }
}
