/*
 * Holds per-session state and preferences behind one interface. This covers the logged-in user,
 * selected and visible units and groups, map settings such as zoom, camera and size, menu and
 * info-section items, report properties and the unit card configuration. Most members are plain
 * getters and setters. The getters for selection, camera, tenant and timezone return nullable
 * values. Five members clear or reset state, and the interface does not say how their scopes
 * differ.
 */
package app.api

import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.AppUser
import com.jalberix.bravaro.domain.entities.InfoSectionItem
import com.jalberix.bravaro.domain.entities.MapCameraPositionDomain
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain

interface SessionStore {

    fun getMaxUnits(): Int

    fun getIndexOf(unitId: Long): Int

    fun setMapEnabled(enabled: Boolean)

    fun setClusteringEnabled(enabled: Boolean)

    fun getLastSyncTime(): Long

    fun isGeofencesVisible(): Boolean

    fun setNotifications(enabled: Boolean)

    fun setLanguageCode(checkedNotificationName: String)

    fun setSelectedUnits(units: List<Long>, singleMode: Boolean)

    fun setSoundEnabled(enabled: Boolean)

    fun getSessionId(): Long

    fun isOffline(): Boolean

    fun setZoomLevel(zoom: Int)

    fun setPageSizeValue(mode: Int)

    fun isTrackingMode(): Boolean

    /**
     * Takes the same three strings as the notification add, update and delete calls.
     */
    fun checkCredentials(currentAppName: String, currentAppId: String, currentDevice: String): Boolean

    fun getZoomLevel(): Int

    /**
     * Returns one String for the whole id array rather than one name per id.
     */
    fun getUnitNamesFor(localeId: Long, unitsIds: LongArray): String

    fun setServerUrl(hash: String)

    fun resetSession()

    fun isAutoRefresh(): Boolean

    fun clearSession()

    fun setTimeZone(token: String)

    fun setToken(token: String)

    fun setUserName(sid: String)

    fun isDarkTheme(): Boolean

    fun getLanguageCode(): String

    fun setAutoRefreshEnabled(enabled: Boolean)

    fun isHeatmapEnabled(): Boolean

    fun setTrafficEnabled(enabled: Boolean)

    fun isNightMode(): Boolean

    fun setCompact(compact: Boolean)

    fun isSoundEnabled(): Boolean

    fun isVisible(): Boolean

    fun setHeatmapEnabled(enabled: Boolean)

    fun isClusteringEnabled(): Boolean

    fun isNotificationsOn(): Boolean

    fun isSessionActive(): Boolean

    /**
     * Returns the concrete, mutable HashMap type; getGroupUnitsMap has the same shape. Whether a
     * change made by a caller reaches stored state is decided by the implementation.
     */
    fun getUnitGroups(): HashMap<Long, List<Long>>

    fun clearCache()

    fun getInfoSections(): List<InfoSectionItem>

    fun getLastUnitId(): Long

    fun isInfoVisible(): Boolean

    fun refreshSession()

    fun isFirstRun(): Boolean

    fun getUserId(): Long

    fun isLoaded(): Boolean

    fun isGuest(): Boolean

    fun setGuest(isGuest: Boolean)

    fun getLocale(): String

    fun setShowLabels(show: Boolean)

    fun getServerTime(): ServerTime

    fun getCurrentUser(): AppUser

    fun getCameraPosition(): MapCameraPositionDomain?

    fun setMapSize(tab: Pair<Int, Int>)

    fun getMenuItems(): List<NavigationMenuItem>

    fun setMenuOpen(isOpen: Boolean)

    fun getReportsCount(): Int

    fun setInfoSections(items: List<InfoSectionItem>)

    fun getTenantId(): Long?

    fun saveCredentials(sid: String, isAdmin: Boolean = false)

    fun getVisibleUnitIds(ignoreVisibilitySettings: Boolean): List<Long>

    /** The user's monitored groups: of the web version ([hosting]) or of this app. */
    fun getVisibleGroupIds(hosting: Boolean): List<Long>

    fun getReportProperties(): ReportExecutionPropertiesDomain?

    fun getMapSize(): Pair<Int, Int>

    fun getGroupUnitsMap(): HashMap<Long, List<Long>>

    /**
     * groupId is nullable. Kotlin does not let an override restate defaults, so any call that
     * omits clear or force gets false for both, whatever the implementation.
     */
    fun changeGeoFencesVisibility(groupId: Long?, ids: List<Long>, forShow: Boolean, clear: Boolean = false, force: Boolean = false)

    fun clearAll()

    fun getDefaultZoom(): Int

    /**
     * Accepts null, which matches the nullable getCameraPosition.
     */
    fun setCameraPosition(mapCameraPositionDomain: MapCameraPositionDomain?)

    fun resetPreferences()

    fun isCompactMode(): Boolean

    fun getUnitIdsFiltered(shouldBeVisible: Boolean, shouldBeGrouped: Boolean): List<Long>

    /**
     * Nullable, unlike the non-null getSelectedUnitId in SettingsStore, so callers must handle the
     * case with no id.
     */
    fun getSelectedUnitId(): Long?

    fun getUnitCardConfig(): UnitCardConfigurationDomain?

    fun getSelectedGeofenceName(): Pair<Long?, String?>

    /**
     * Nullable, so callers must handle a missing timezone name.
     */
    fun getTimezoneName(): String?

    fun setDebugMode(isDebug: Boolean)

    fun isGeoEnabled(): Boolean

    fun setServerName(sid: String)

    fun setAutoLogin(isAutoLogin: Boolean)

    /**
     * Nullable, like getSelectedUnitId, so callers must handle the case with no current unit.
     */
    fun getCurrentUnit(): AppUnit?

    fun isReady(): Boolean

    fun setMenuItems(items: List<NavigationMenuItem>)

    fun isRememberMe(): Boolean

    /** Whether the user may change the password (the server's user flags say so). */
    fun canChangePassword(): Boolean

    fun setReportProperties(reportExecutionProperties: ReportExecutionPropertiesDomain)

    fun setUnitCardConfig(unitCardConfiguration: UnitCardConfigurationDomain)

}
