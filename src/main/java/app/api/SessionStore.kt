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

    val accessToken: String?

    fun setAccessToken(token: String)

    fun setUserLocale(locale: String)

    fun setUserTimezoneName(timezoneName: String)

    fun setRememberMe(value: Boolean)

    val isRememberMe: Boolean

    val serverTime: ServerTime?

    val defaultZoom: Int

    fun setDefaultZoom(zoom: Int)

    val minInterval: Int

    fun setMinInterval(interval: Int)

    val selectedTab: Int

    val sortType: Int

    fun getUnitIndex(unitId: Long): Int

    fun rememberMe()

    val selectedUnitId: Long

    val selectedUnit: AppUnit

    val lastSelectedUnitId: Long?

    val lastSelectedGroupId: Long?

    fun setSessionId(id: String)

    val sessionId: String?

    fun setMapType(mapType: String)

    val mapType: String

    fun setMapSize(size: Pair<Int, Int>)

    val mapSize: Pair<Int, Int>

    fun setMenuOpen(isOpen: Boolean)

    fun isMenuOpen(): Boolean

    fun setTrafficLayer(isEnabled: Boolean)

    val isTrafficLayer: Boolean

    fun isGeoFencesVisible(): Boolean

    fun setGeoFencesVisible(visible: Boolean)

    fun isHistoryVisible(): Boolean

    fun setHistoryVisible(visible: Boolean)

    fun setUnitsVisible(unitIds: List<Long>, visible: Boolean)

    fun isFirstCameraUpdate(): Boolean

    val isTrackingMode: Boolean

    fun setTrackingMode(enabled: Boolean)

    fun getVisibleUnits(tint: Boolean): MutableList<Long>

    fun getSelectedUnits(visibleOnly: Boolean, sorted: Boolean): List<Long>

    val label: Long

    val groupId: Long

    val sessionStartTime: Long

    fun setLanguageCode(languageCode: String)

    val isFirstLaunch: Boolean

    fun setFirstLaunch(isFirstLaunch: Boolean)

    val unitsGroup: HashMap<Long, MutableList<Long>?>

    val groupUnits: HashMap<Long, MutableList<Long>?>

    fun getUnitsName(groupId: Long, unitIds: LongArray): String

    fun changeGeoFencesVisibility(groupId: Long?, ids: List<Long>, visible: Boolean, clear: Boolean = false, force: Boolean = false)

    fun setInfoVisible(visible: Boolean)

    fun isInfoVisible(): Boolean

    val infoSectionItems: List<InfoSectionItem>

    fun setInfoSectionItems(items: List<InfoSectionItem>)

    val navigationMenuItems: List<NavigationMenuItem>

    fun setNavigationMenuItems(items: List<NavigationMenuItem>)

    val unitCardConfiguration: UnitCardConfigurationDomain

    fun setUnitCardConfiguration(configuration: UnitCardConfigurationDomain)

    val reportExecutionProperties: ReportExecutionPropertiesDomain

    fun setReportExecutionProperties(properties: ReportExecutionPropertiesDomain)

    fun getCameraPosition(): MapCameraPositionDomain

    fun setCameraPosition(mapCameraPositionDomain: MapCameraPositionDomain)

    val user: AppUser

    val selectedResource: Pair<Long, String>

    fun checkCredentials(server: String, login: String, password: String): Boolean

    fun logout(userName: String, clear: Boolean = false)

    val loggedIn: Boolean

    val isDarkTheme: Boolean

    fun setDisplayInfo(visible: Boolean)

    fun isDisplayInfo(): Boolean

    fun isAutoRefreshEnabled(): Boolean

    fun setRefreshEnabled(isEnabled: Boolean)

    fun clearUnitsGroup()

    fun setDisplayUnits(visible: Boolean)

    fun isDisplayUnits(): Boolean

    val isTrafficEnabled: Boolean

    fun setTrafficEnabled(trafficEnabled: Boolean)

    fun setHeatmapEnabled(isEnabled: Boolean)

    fun isHeatmapEnabled(): Boolean

    val isUnitsLoaded: Boolean

    val isNotificationsEnabled: Boolean

    val isDemoMode: Boolean

    val isSessionExpired: Boolean

    fun refreshUnitGroupsMapping()

    fun clearUnitGroupsMapping()

    fun clearSession()

    fun resetSettings()

}
