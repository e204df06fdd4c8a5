/*
 * Declares the contract for a local settings store. It covers session values such as token, user
 * and login state, the selected group and unit, app-wide flags and numbers, cached unit icons, and
 * many per-entry settings addressed by an id together with a key. Most values appear as a get or
 * is method paired with a matching set method of the same name, for example getSyncTimestamp and
 * setSyncTimestamp. No storage is implemented here. AppSettingsDelegate exposes a subset of these
 * members through SettingsStore.
 */
package app.settings2

import com.jalberix.bravaro.data.model.InfoSectionItemData
import com.jalberix.bravaro.data.model.NavigationMenuItemData
import com.jalberix.bravaro.data.model.ReportExecutionPropertiesData
import com.jalberix.bravaro.data.model.UnitCardConfigurationData
import com.jalberix.bravaro.data.model.UnitIconData

/**
 * Interface for application settings and preferences
 */
interface AppSettingsLocal {
    fun getLastGroupId(): Long

    fun isAutoLoginEnabled(): Boolean

    fun setSelectedGroupId(id: Long)

    /**
     * Members taking (id: Long, key: String) address a setting by both arguments, so the same pair
     * must be passed to the matching getter, setter or reset call.
     */
    fun setUnitCardConfiguration(id: Long, key: String, configuration: UnitCardConfigurationData)

    fun setSelectedGroupIndex(index: Long)

    fun getUnitIcons(): List<UnitIconData>

    fun getToken(): String

    fun setRefreshInterval(interval: Int)

    fun setNotificationsEnabled(enabled: Boolean)

    fun getInfoSections(id: Long, key: String): List<InfoSectionItemData>

    fun getBaseUrl(): String

    fun isUnitVisible(id: Long, key: String): Boolean

    fun getRefreshInterval(): Int

    fun isUnitHidden(id: Long, key: String): Boolean

    fun getMapType(): Int

    fun getSelectedTab(): Int

    fun isUnitCardExpanded(id: Long, key: String): Boolean

    fun setUnitVisible(id: Long, key: String, visible: Boolean)

    fun getDisplayMode(id: Long, key: String): Int

    fun setReportExecutionProperties(id: Long, key: String, properties: ReportExecutionPropertiesData)

    fun getUserId(): Long

    fun setDisplayMode(id: Long, key: String, mode: Int)

    fun setMapType(mapType: Int)

    fun isFirstLaunch(): Boolean

    fun setFirstLaunchDone()

    fun setFeatureEnabled(name: String, enabled: Boolean)

    fun isSoundEnabled(): Boolean

    fun resetUnitCardConfiguration(id: Long, key: String)

    fun getLastSyncTime(): Long

    fun isUnitFlagSet(id: Long, key: String): Boolean

    fun setAutoLoginEnabled(enabled: Boolean)

    fun getSortOrders(): Map<String, Int>

    fun isFeatureEnabled(name: String): Boolean

    fun getUserLocale(): String

    fun setSortOrders(orders: Map<String, Int>)

    fun setVersionCodeToSkip(versionCode: Int)

    /**
     * Non-null here, while SettingsStore declares Int?. The delegate widens the type without
     * adding a null case.
     */
    fun getVersionCodeToSkip(): Int

    fun isTutorialShown(id: Long, key: String): Boolean

    fun setSelectedUnitId(id: Long)

    fun setUnitHidden(id: Long, key: String, hidden: Boolean)

    fun getUserName(): String

    /**
     * The cache time is stored separately from the icons. setUnitIcons and setUnitIconsCacheTime
     * are separate calls, so recording both needs both calls.
     */
    fun getUnitIconsCacheTime(): Long

    fun isLoggedIn(): Boolean

    fun resetNavigationMenu(id: Long, key: String)

    fun setTrackingEnabled(enabled: Boolean)

    fun isAnalyticsEnabled(): Boolean

    fun isDebugMode(): Boolean

    fun setUnitCardExpanded(id: Long, key: String, expanded: Boolean)

    fun setToken(token: String)

    fun setSoundEnabled(enabled: Boolean)

    /**
     * Overloads the global setSoundEnabled(Boolean). This form is per entry and pairs with
     * isSoundEnabled(id, key), not with isSoundEnabled().
     */
    fun setSoundEnabled(id: Long, key: String, enabled: Boolean)

    fun setSyncTimestamp(timestamp: Long)

    fun resetInfoSections(id: Long, key: String)

    fun getBlockScreenMode(): Int

    fun setUnitIconsCacheTime(time: Long)

    fun setUnitIcons(icons: List<UnitIconData>)

    fun getGroupIndex(groupId: Long): Int

    fun getStoredValue(id: Long, key: String): String

    fun getSelectedUnitId(): Long

    fun isMenuPinned(id: Long, key: String): Boolean

    fun setDarkMode(enabled: Boolean)

    fun setColorRange(range: Pair<Int, Int>)

    fun getUnitIndex(groupId: Long): Int

    fun setNavigationMenu(id: Long, key: String, items: List<NavigationMenuItemData>)

    /**
     * Nullable, unlike getLastGroupId and getSelectedUnitId, which always return a value.
     */
    fun getSelectedGroupId(): Long?

    fun setStoredValue(id: Long, key: String, value: String)

    fun getSyncTimestamp(): Long

    fun getUnitIdByName(name: String): Long

    fun getTheme(): String

    fun setSelectedTab(tab: Int)

    fun getColorRange(): Pair<Int, Int>

    /**
     * Nullable, as is getUnitCardConfiguration, so callers must handle null for an (id, key)
     * entry.
     */
    fun getReportExecutionProperties(id: Long, key: String): ReportExecutionPropertiesData?

    fun isOfflineMode(): Boolean

    fun getUnitCardConfiguration(id: Long, key: String): UnitCardConfigurationData?

    fun getLastMessageId(): Long?

    fun getNavigationMenu(id: Long, key: String): List<NavigationMenuItemData>

    fun isNotificationsEnabled(): Boolean

    fun setAnalyticsEnabled(enabled: Boolean)

    fun clearCache()

    fun isSectionCollapsed(id: Long, key: String): Boolean

    fun setLastMessageId(id: Long)

    fun setInfoSections(id: Long, key: String, sections: List<InfoSectionItemData>)

    fun getLanguage(): String

    fun setOfflineMode(offline: Boolean)

    fun setPushToken(token: String)

    fun isWelcomeShown(): Boolean

    fun setUnitId(unitId: Long)

    fun setUnitFlag(id: Long, key: String, value: Boolean)

    fun isTrackingEnabled(): Boolean

    fun getRegion(): String

    fun isSoundEnabled(id: Long, key: String): Boolean

    fun isTrackingMode(id: Long, key: String): Boolean

    fun getClientName(): String

    fun getClientFlags(): Int

    fun clearSession(id: Long, key: String)

    fun setAutoRefreshEnabled(id: Long, key: String, enabled: Boolean)

    fun setTrafficEnabled(enabled: Boolean)

    fun isNightMode(id: Long, key: String): Boolean

    fun setHeatmapEnabled(key: String, enabled: Boolean)

    fun getRegistrationId(): String

    fun isInfoVisible(id: Long, key: String): Boolean

    fun isSoundOn(): Boolean

    fun isReportsNotifications(): Boolean

    /**
     * Returns Int rather than Boolean, as isReportsHidden below does, so callers compare the
     * number themselves.
     */
    fun isReportsNotificationsDisabled(): Int

    fun isReportsHidden(): Int

    fun areInfoSectionsVisible(id: Long, key: String): Boolean

    fun getClusterState(): Int

    fun setMapSize(size: Pair<Int, Int>)

    /**
     * The setter takes a non-null Pair, but the getter may return null. getColorRange, by
     * contrast, is non-null.
     */
    fun getMapSize(): Pair<Int, Int>?

    fun clearAll(id: Long, key: String)

    fun resetPreferences(id: Long, key: String)

    /**
     * Keyed by key alone, like setHeatmapEnabled, with no id argument.
     */
    fun isCompactMode(key: String): Boolean

    fun isGeoEnabled(id: Long, key: String): Boolean

    fun isRingtoneSyncEnabled(): Boolean

    fun setRingtoneId(ringtoneId: Int)

    fun setBlockScreenMode(mode: Int)

    fun setDebugMode(enabled: Boolean)

    fun setGeofenceEnabled(enabled: Boolean)

    fun setUnitPinned(id: Long, key: String, pinned: Boolean)

    /**
     * These are read-only properties with no setters declared in this interface.
     */
    val sessionKey: String

    val preferredLanguage: String

    /**
     * Can coexist with isTutorialShown(id, key) because one is a property and the other is a
     * function.
     */
    val isTutorialShown: Boolean

    val lastLoginTime: Long

    fun removeUnitSettings(time: Long)

    /**
     * Returns a MutableMap, but the interface does not say that mutating it persists anything.
     * saveNavigationAppsUsageCounter is the declared write path.
     */
    fun getNavigationAppsUsageCounter(): MutableMap<String, Int>

    fun saveNavigationAppsUsageCounter(counter: Map<String, Int>)
}
