package app.info

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.config.AppVersion
import app.config.EndpointConfig
import app.settings2.AppSettingsLocal
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.data.model.InfoSectionItemData
import com.jalberix.bravaro.data.model.NavigationMenuItemData
import com.jalberix.bravaro.data.model.ReportExecutionPropertiesData
import com.jalberix.bravaro.data.model.UnitCardConfigurationData
import com.jalberix.bravaro.data.model.UnitIconData
import java.util.Locale

/**
 * Application settings kept in SharedPreferences: app-wide values, and values kept per user and server
 * (the `id` and `key` pairs the callers pass).
 */
class AppSettingsLocalImpl(
    private val context: Context
) : AppSettingsLocal {

    /**
     * App-wide and scoped values share this file; the push token has its own file.
     */
    private val prefs = context.getSharedPreferences(SETTINGS_PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val gcmPrefs = context.getSharedPreferences(GCM_PREFERENCES_KEY, Context.MODE_PRIVATE)

    // The session values that UserPreferences keeps
    private val sessionPrefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    private val gson = Gson()

    /**
     * A value kept per user and server: name "sound", id 42 and key "abc" give "sound_42_abc".
     */
    private fun scoped(id: Long, key: String, name: String) = "${name}_${id}_$key"

    /**
     * A missing value or JSON that fails to parse reads as null, and the callers then fall back to
     * their defaults.
     */
    private fun <T> readJson(key: String, type: java.lang.reflect.Type): T? =
        prefs.getString(key, null)?.let {
            try {
                gson.fromJson<T>(it, type)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Replaces the whole stored value; nothing is merged with what was there.
     */
    private fun writeJson(key: String, value: Any) {
        prefs.edit { putString(key, gson.toJson(value)) }
    }

    /**
     * All names go in one edit, so they are removed together.
     */
    private fun removeScoped(id: Long, key: String, names: Array<String>) {
        prefs.edit {
            names.forEach { remove(scoped(id, key, it)) }
        }
    }

    /**
     * Each flag is its own edit; edit {} applies it asynchronously (apply, not commit).
     */
    private fun SharedPreferences.putFlag(key: String, value: Boolean) {
        edit { putBoolean(key, value) }
    }

    // Session and user

    override fun getToken(): String = sessionPrefs.getString("token", "") ?: ""

    override fun setToken(token: String) {
        sessionPrefs.edit { putString("token", token) }
    }

    /**
     * 0 when no user id is kept.
     */
    override fun getUserId(): Long = sessionPrefs.getLong("user_id", 0)

    override fun getUserName(): String = sessionPrefs.getString("user_name", "") ?: ""

    // Whether the font scale has been reported (GetLongSetting): the flag setDarkMode(true) sets (EnableAppSetting)
    override fun isLoggedIn(): Boolean = prefs.getBoolean(KEY_FONT_SCALE_EVENT_SENT, false)

    /**
     * Not stored here: read from EndpointConfig on each call.
     */
    override fun getBaseUrl(): String = EndpointConfig.getServerUrl()

    override fun isAutoLoginEnabled(): Boolean = prefs.getBoolean(KEY_AUTO_LOGIN, false)

    override fun setAutoLoginEnabled(enabled: Boolean) = prefs.putFlag(KEY_AUTO_LOGIN, enabled)

    override fun getClientName(): String = context.getString(R.string.app_name)

    /**
     * LOGIN_FLAGS (0x1) while nothing is kept under client_flags.
     */
    override fun getClientFlags(): Int = prefs.getInt(KEY_CLIENT_FLAGS, LOGIN_FLAGS)

    /**
     * "" before a push token is kept; sessionKey returns this same value.
     */
    override fun getRegistrationId(): String = gcmPrefs.getString(PROPERTY_FCM_REG_ID, "") ?: ""

    override val sessionKey: String
        get() = getRegistrationId()

    override fun setPushToken(token: String) {
        gcmPrefs.edit { putString(PROPERTY_FCM_REG_ID, token) }
    }

    /**
     * 0 until removeUnitSettings first keeps a time.
     */
    override val lastLoginTime: Long
        get() = prefs.getLong(KEY_LAST_LOGIN_TIME, 0L)

    // Keeps the time of this visit, read back as lastLoginTime on the next one
    override fun removeUnitSettings(time: Long) {
        prefs.edit { putLong(KEY_LAST_LOGIN_TIME, time) }
    }

    override fun clearSession(id: Long, key: String) {
        // Only these four scoped values go; cards, sections, menus and the rest stay.
        removeScoped(id, key, arrayOf(TRACKING_MODE, AUTO_REFRESH, STORED_VALUE, DISPLAY_MODE))
    }

    override fun clearAll(id: Long, key: String) {
        // Every name in SCOPED_NAMES for this user and server; heatmap and compact, keyed by key
        // alone, stay.
        removeScoped(id, key, SCOPED_NAMES)
    }

    override fun resetPreferences(id: Long, key: String) {
        // A different set from clearSession; TRACKING_MODE is in both.
        removeScoped(id, key, arrayOf(NIGHT_MODE, INFO_VISIBLE, SOUND, UNIT_HIDDEN, GEO_ENABLED, TRACKING_MODE))
    }

    /**
     * The icons and their cache time go together, so a time never outlives its icons.
     */
    override fun clearCache() {
        prefs.edit {
            remove(KEY_UNIT_ICONS)
            remove(KEY_UNIT_ICONS_CACHE_TIME)
        }
    }

    // Locale

    override fun getUserLocale(): String = prefs.getString(KEY_LANGUAGE, null) ?: Locale.getDefault().language

    override fun getLanguage(): String = getUserLocale()

    // the app's name, as a rule's mobile_apps action names the app its pushes go to (the name it registers under)
    override val preferredLanguage: String
        get() = getClientName()

    /**
     * The device's country on each call; nothing is stored.
     */
    override fun getRegion(): String = Locale.getDefault().country

    // Groups and units

    // The time of the app's first launch, kept by setLastMessageId (PaywallChecker)
    override fun getLastGroupId(): Long = prefs.getLong(KEY_FIRST_LAUNCH_TIME, 0L)

    // The version code of the last run, kept by setSelectedGroupIndex (WhatsNewChecker); with none kept yet (a first
    // run), this version's
    override fun getSelectedGroupId(): Long? = prefs.getLong(KEY_LAST_RUN_VERSION_CODE, AppVersion.versionCode.toLong())

    /**
     * null when no group was ever selected; contains is needed because 0 could be a real id.
     */
    private fun getGroupId(): Long? =
        if (prefs.contains(KEY_SELECTED_GROUP_ID)) prefs.getLong(KEY_SELECTED_GROUP_ID, 0L) else null

    override fun setSelectedGroupId(id: Long) {
        prefs.edit { putLong(KEY_SELECTED_GROUP_ID, id) }
    }

    override fun setSelectedGroupIndex(index: Long) {
        prefs.edit { putLong(KEY_LAST_RUN_VERSION_CODE, index) }
    }

    /**
     * The kept index counts only for the group selected last; any other group gets 0.
     */
    override fun getGroupIndex(groupId: Long): Int =
        if (getGroupId() == groupId) prefs.getLong(KEY_SELECTED_GROUP_INDEX, 0L).toInt() else 0

    /**
     * Same rule as getGroupIndex, for the unit index.
     */
    override fun getUnitIndex(groupId: Long): Int =
        if (getGroupId() == groupId) prefs.getLong(KEY_SELECTED_UNIT_INDEX, 0L).toInt() else 0

    override fun setSelectedUnitId(id: Long) {
        prefs.edit { putLong(KEY_SELECTED_UNIT_ID, id) }
    }

    override fun setUnitId(unitId: Long) = setSelectedUnitId(unitId)

    override fun getSelectedUnitId(): Long = prefs.getLong(KEY_SELECTED_UNIT_ID, 0L)

    /**
     * One key per name, "unit_id_<name>"; 0 when none is kept.
     */
    override fun getUnitIdByName(name: String): Long = prefs.getLong("unit_id_$name", 0L)

    /**
     * Empty when nothing is kept or the JSON can't be read.
     */
    override fun getUnitIcons(): List<UnitIconData> =
        readJson<List<UnitIconData>>(KEY_UNIT_ICONS, object : TypeToken<List<UnitIconData>>() {}.type) ?: emptyList()

    /**
     * 0 until setUnitIconsCacheTime is called.
     */
    override fun getUnitIconsCacheTime(): Long = prefs.getLong(KEY_UNIT_ICONS_CACHE_TIME, 0L)

    override fun setUnitIconsCacheTime(time: Long) {
        prefs.edit { putLong(KEY_UNIT_ICONS_CACHE_TIME, time) }
    }

    override fun setUnitIcons(icons: List<UnitIconData>) = writeJson(KEY_UNIT_ICONS, icons)

    override fun getSortOrders(): Map<String, Int> =
        readJson<Map<String, Int>>(KEY_SORT_ORDERS, object : TypeToken<Map<String, Int>>() {}.type) ?: emptyMap()

    override fun setSortOrders(orders: Map<String, Int>) = writeJson(KEY_SORT_ORDERS, orders)

    // The screen auto-lock mode (VideoSettingsRepository.setFrameRate), read as Settings.blockScreenMode
    override fun getBlockScreenMode(): Int = isReportsHidden()

    override fun setBlockScreenMode(mode: Int) {
        prefs.edit { putInt(BLOCK_SCREEN_MODE, mode) }
    }

    // The version code whose update the user skipped (AppSettingsWriter), read by IntegerThresholdChecker
    override fun setVersionCodeToSkip(versionCode: Int) {
        prefs.edit { putInt(KEY_VERSION_CODE_TO_SKIP, versionCode) }
    }

    /**
     * 0 while no version has been skipped.
     */
    override fun getVersionCodeToSkip(): Int = prefs.getInt(KEY_VERSION_CODE_TO_SKIP, 0)

    // Per user and server

    override fun setUnitCardConfiguration(id: Long, key: String, configuration: UnitCardConfigurationData) =
        writeJson(scoped(id, key, UNIT_CARD_CONFIGURATION), configuration)

    /**
     * null when nothing is kept or the JSON can't be read.
     */
    override fun getUnitCardConfiguration(id: Long, key: String): UnitCardConfigurationData? =
        readJson(scoped(id, key, UNIT_CARD_CONFIGURATION), UnitCardConfigurationData::class.java)

    override fun resetUnitCardConfiguration(id: Long, key: String) {
        prefs.edit { remove(scoped(id, key, UNIT_CARD_CONFIGURATION)) }
    }

    override fun getInfoSections(id: Long, key: String): List<InfoSectionItemData> =
        readJson(scoped(id, key, INFO_SECTIONS), object : TypeToken<List<InfoSectionItemData>>() {}.type)
            ?: emptyList()

    override fun setInfoSections(id: Long, key: String, sections: List<InfoSectionItemData>) =
        writeJson(scoped(id, key, INFO_SECTIONS), sections)

    override fun resetInfoSections(id: Long, key: String) {
        prefs.edit { remove(scoped(id, key, INFO_SECTIONS)) }
    }

    override fun getNavigationMenu(id: Long, key: String): List<NavigationMenuItemData> =
        readJson(scoped(id, key, NAVIGATION_MENU), object : TypeToken<List<NavigationMenuItemData>>() {}.type)
            ?: emptyList()

    override fun setNavigationMenu(id: Long, key: String, items: List<NavigationMenuItemData>) =
        writeJson(scoped(id, key, NAVIGATION_MENU), items)

    override fun resetNavigationMenu(id: Long, key: String) {
        prefs.edit { remove(scoped(id, key, NAVIGATION_MENU)) }
    }

    override fun getReportExecutionProperties(id: Long, key: String): ReportExecutionPropertiesData? =
        readJson(scoped(id, key, REPORT_EXECUTION_PROPERTIES), ReportExecutionPropertiesData::class.java)

    override fun setReportExecutionProperties(id: Long, key: String, properties: ReportExecutionPropertiesData) =
        writeJson(scoped(id, key, REPORT_EXECUTION_PROPERTIES), properties)

    /**
     * Among the scoped flags, unit visibility, info visibility and geo default to true when unset;
     * the rest default to false.
     */
    override fun isUnitVisible(id: Long, key: String): Boolean = prefs.getBoolean(scoped(id, key, UNIT_VISIBLE), true)

    override fun setUnitVisible(id: Long, key: String, visible: Boolean) =
        prefs.putFlag(scoped(id, key, UNIT_VISIBLE), visible)

    override fun isUnitHidden(id: Long, key: String): Boolean = prefs.getBoolean(scoped(id, key, UNIT_HIDDEN), false)

    override fun setUnitHidden(id: Long, key: String, hidden: Boolean) =
        prefs.putFlag(scoped(id, key, UNIT_HIDDEN), hidden)

    override fun isUnitCardExpanded(id: Long, key: String): Boolean =
        prefs.getBoolean(scoped(id, key, UNIT_CARD_EXPANDED), false)

    override fun setUnitCardExpanded(id: Long, key: String, expanded: Boolean) =
        prefs.putFlag(scoped(id, key, UNIT_CARD_EXPANDED), expanded)

    override fun isUnitFlagSet(id: Long, key: String): Boolean = prefs.getBoolean(scoped(id, key, UNIT_FLAG), false)

    override fun setUnitFlag(id: Long, key: String, value: Boolean) = prefs.putFlag(scoped(id, key, UNIT_FLAG), value)

    override fun isMenuPinned(id: Long, key: String): Boolean = prefs.getBoolean(scoped(id, key, PINNED), false)

    override fun setUnitPinned(id: Long, key: String, pinned: Boolean) = prefs.putFlag(scoped(id, key, PINNED), pinned)

    override fun isSectionCollapsed(id: Long, key: String): Boolean =
        prefs.getBoolean(scoped(id, key, SECTION_COLLAPSED), false)

    override fun isTutorialShown(id: Long, key: String): Boolean =
        prefs.getBoolean(scoped(id, key, TUTORIAL_SHOWN), false)

    override val isTutorialShown: Boolean
        get() = prefs.getBoolean(TUTORIAL_SHOWN, false)

    override fun getDisplayMode(id: Long, key: String): Int = prefs.getInt(scoped(id, key, DISPLAY_MODE), 0)

    override fun setDisplayMode(id: Long, key: String, mode: Int) {
        prefs.edit { putInt(scoped(id, key, DISPLAY_MODE), mode) }
    }

    override fun getStoredValue(id: Long, key: String): String = prefs.getString(scoped(id, key, STORED_VALUE), "") ?: ""

    override fun setStoredValue(id: Long, key: String, value: String) {
        prefs.edit { putString(scoped(id, key, STORED_VALUE), value) }
    }

    /**
     * Unset for this user and server, it follows the app-wide sound flag (default true).
     */
    override fun isSoundEnabled(id: Long, key: String): Boolean =
        prefs.getBoolean(scoped(id, key, SOUND), isSoundEnabled())

    override fun setSoundEnabled(id: Long, key: String, enabled: Boolean) =
        prefs.putFlag(scoped(id, key, SOUND), enabled)

    /**
     * Unset for this user and server, it follows the app-wide tracking flag (default false).
     */
    override fun isTrackingMode(id: Long, key: String): Boolean =
        prefs.getBoolean(scoped(id, key, TRACKING_MODE), isTrackingEnabled())

    override fun setAutoRefreshEnabled(id: Long, key: String, enabled: Boolean) =
        prefs.putFlag(scoped(id, key, AUTO_REFRESH), enabled)

    override fun isNightMode(id: Long, key: String): Boolean = prefs.getBoolean(scoped(id, key, NIGHT_MODE), false)

    override fun isInfoVisible(id: Long, key: String): Boolean = prefs.getBoolean(scoped(id, key, INFO_VISIBLE), true)

    // "Display notifications in history", as setUnitHidden keeps it (isUnitHidden)
    override fun areInfoSectionsVisible(id: Long, key: String): Boolean = isUnitHidden(id, key)

    override fun isGeoEnabled(id: Long, key: String): Boolean = prefs.getBoolean(scoped(id, key, GEO_ENABLED), true)

    /**
     * Keyed by key alone, "heatmap_<key>", so clearAll leaves it; isCompactMode keys
     * "compact_<key>" the same way.
     */
    override fun setHeatmapEnabled(key: String, enabled: Boolean) = prefs.putFlag("${HEATMAP}_$key", enabled)

    override fun isCompactMode(key: String): Boolean = prefs.getBoolean("${COMPACT}_$key", false)

    // App-wide

    // The theme (VideoSettingsRepository.setResolution), read as Settings.darkMode
    override fun getRefreshInterval(): Int = getClusterState()

    /**
     * The same key getClusterState reads and getTheme turns into a name.
     */
    override fun setRefreshInterval(interval: Int) {
        prefs.edit { putInt(KEY_DARK_MODE, interval) }
    }

    override fun isNotificationsEnabled(): Boolean = prefs.getBoolean(KEY_NOTIFICATIONS, true)

    override fun setNotificationsEnabled(enabled: Boolean) = prefs.putFlag(KEY_NOTIFICATIONS, enabled)

    // The notification sound (VideoSettingsRepository.setQuality), read as Settings.ringtoneId
    override fun getMapType(): Int = isReportsNotificationsDisabled()

    /**
     * The same key as setRingtoneId; either write makes isRingtoneSyncEnabled false.
     */
    override fun setMapType(mapType: Int) {
        prefs.edit { putInt(NOTIFICATION_SOUND, mapType) }
    }

    override fun getSelectedTab(): Int = prefs.getInt(KEY_SELECTED_TAB, 0)

    override fun setSelectedTab(tab: Int) {
        prefs.edit { putInt(KEY_SELECTED_TAB, tab) }
    }

    /**
     * true until setFirstLaunchDone.
     */
    override fun isFirstLaunch(): Boolean = prefs.getBoolean(KEY_FIRST_LAUNCH, true)

    override fun setFirstLaunchDone() = prefs.putFlag(KEY_FIRST_LAUNCH, false)

    override fun isWelcomeShown(): Boolean = prefs.getBoolean(KEY_WELCOME_SHOWN, false)

    override fun isFeatureEnabled(name: String): Boolean = prefs.getBoolean("feature_$name", false)

    override fun setFeatureEnabled(name: String, enabled: Boolean) = prefs.putFlag("feature_$name", enabled)

    override fun isSoundEnabled(): Boolean = prefs.getBoolean(KEY_SOUND, true)

    override fun setSoundEnabled(enabled: Boolean) = prefs.putFlag(KEY_SOUND, enabled)

    /**
     * The same value as getSyncTimestamp.
     */
    override fun getLastSyncTime(): Long = getSyncTimestamp()

    override fun getSyncTimestamp(): Long = prefs.getLong(KEY_SYNC_TIMESTAMP, 0L)

    override fun setSyncTimestamp(timestamp: Long) {
        prefs.edit { putLong(KEY_SYNC_TIMESTAMP, timestamp) }
    }

    override fun isTrackingEnabled(): Boolean = prefs.getBoolean(KEY_TRACKING, false)

    override fun setTrackingEnabled(enabled: Boolean) = prefs.putFlag(KEY_TRACKING, enabled)

    override fun isAnalyticsEnabled(): Boolean = prefs.getBoolean(KEY_ANALYTICS, true)

    override fun setAnalyticsEnabled(enabled: Boolean) = prefs.putFlag(KEY_ANALYTICS, enabled)

    override fun isDebugMode(): Boolean = prefs.getBoolean(KEY_DEBUG, false)

    override fun setDebugMode(enabled: Boolean) = prefs.putFlag(KEY_DEBUG, enabled)

    /**
     * Read back by isLoggedIn.
     */
    override fun setDarkMode(enabled: Boolean) = prefs.putFlag(KEY_FONT_SCALE_EVENT_SENT, enabled)

    override fun getClusterState(): Int = prefs.getInt(KEY_DARK_MODE, 0)

    /**
     * Only 1 gives "dark"; 0 (the default) and any other value give "light".
     */
    override fun getTheme(): String = if (getClusterState() == 1) "dark" else "light"

    override fun isOfflineMode(): Boolean = prefs.getBoolean(KEY_OFFLINE, false)

    override fun setOfflineMode(offline: Boolean) = prefs.putFlag(KEY_OFFLINE, offline)

    // This version's code, which WhatsNewChecker compares with the last run's and keeps
    override fun getLastMessageId(): Long? = AppVersion.versionCode.toLong()

    override fun setLastMessageId(id: Long) {
        prefs.edit { putLong(KEY_FIRST_LAUNCH_TIME, id) }
    }

    /**
     * (0, 0) when no size is kept.
     */
    override fun getColorRange(): Pair<Int, Int> = getMapSize() ?: Pair(0, 0)

    override fun setColorRange(range: Pair<Int, Int>) = setMapSize(range)

    /**
     * Only the width is checked, since setMapSize writes width and height together.
     */
    override fun getMapSize(): Pair<Int, Int>? =
        if (prefs.contains(KEY_MAP_WIDTH)) Pair(prefs.getInt(KEY_MAP_WIDTH, 0), prefs.getInt(KEY_MAP_HEIGHT, 0))
        else null

    override fun setMapSize(size: Pair<Int, Int>) {
        prefs.edit {
            putInt(KEY_MAP_WIDTH, size.first)
            putInt(KEY_MAP_HEIGHT, size.second)
        }
    }

    override fun setTrafficEnabled(enabled: Boolean) = prefs.putFlag(KEY_TRAFFIC, enabled)

    override fun setGeofenceEnabled(enabled: Boolean) = prefs.putFlag(KEY_GEOFENCES, enabled)

    // The values AppPreferences reads from the same file
    override fun isSoundOn(): Boolean = prefs.getBoolean(KEY_CLUSTERING_CHANGED, false)

    /**
     * The debug flag, as isDebugMode reads it.
     */
    override fun isReportsNotifications(): Boolean = isDebugMode()

    override fun isReportsNotificationsDisabled(): Int = prefs.getInt(NOTIFICATION_SOUND, 0)

    /**
     * 2 when no mode is kept.
     */
    override fun isReportsHidden(): Int = prefs.getInt(BLOCK_SCREEN_MODE, 2)

    /**
     * true until a sound is kept by setMapType or setRingtoneId.
     */
    override fun isRingtoneSyncEnabled(): Boolean = !prefs.contains(NOTIFICATION_SOUND)

    override fun setRingtoneId(ringtoneId: Int) {
        prefs.edit { putInt(NOTIFICATION_SOUND, ringtoneId) }
    }

    /**
     * A mutable copy, empty when nothing is kept, for the caller to count into and hand back to
     * saveNavigationAppsUsageCounter.
     */
    override fun getNavigationAppsUsageCounter(): MutableMap<String, Int> =
        readJson<Map<String, Int>>(KEY_NAVIGATION_APPS, object : TypeToken<Map<String, Int>>() {}.type)
            ?.toMutableMap() ?: mutableMapOf()

    override fun saveNavigationAppsUsageCounter(counter: Map<String, Int>) = writeJson(KEY_NAVIGATION_APPS, counter)

    companion object {
        private const val SETTINGS_PREFERENCES_NAME: String = "settings_preferences"
        private const val GCM_PREFERENCES_KEY: String = "gcm_preferences_key"
        private const val PROPERTY_FCM_REG_ID: String = "property_fcm_reg_id"
        private const val BLOCK_SCREEN_MODE: String = "block_screen_mode"
        private const val NOTIFICATION_SOUND: String = "notification_sound"

        // token/login flags: the user's properties in the reply
        private const val LOGIN_FLAGS = 0x1

        private const val KEY_AUTO_LOGIN = "auto_login"
        private const val KEY_CLIENT_FLAGS = "client_flags"
        private const val KEY_LAST_LOGIN_TIME = "last_login_time"
        private const val KEY_LANGUAGE = "language"
        private const val KEY_SELECTED_GROUP_ID = "selected_group_id"
        private const val KEY_SELECTED_GROUP_INDEX = "selected_group_index"
        private const val KEY_SELECTED_UNIT_INDEX = "selected_unit_index"
        private const val KEY_SELECTED_UNIT_ID = "selected_unit_id"
        private const val KEY_UNIT_ICONS = "unit_icons"
        private const val KEY_UNIT_ICONS_CACHE_TIME = "unit_icons_cache_time"
        private const val KEY_SORT_ORDERS = "sort_orders"
        private const val KEY_VERSION_CODE_TO_SKIP = "version_code_to_skip"
        private const val KEY_NOTIFICATIONS = "notifications_enabled"
        private const val KEY_SELECTED_TAB = "selected_tab"
        private const val KEY_FIRST_LAUNCH = "first_launch"
        private const val KEY_WELCOME_SHOWN = "welcome_shown"
        private const val KEY_SOUND = "sound_enabled"
        private const val KEY_SYNC_TIMESTAMP = "sync_timestamp"
        private const val KEY_TRACKING = "tracking_enabled"
        private const val KEY_ANALYTICS = "analytics_enabled"
        private const val KEY_DEBUG = "debug_mode"
        private const val KEY_DARK_MODE = "dark_mode"
        private const val KEY_OFFLINE = "offline_mode"
        private const val KEY_FIRST_LAUNCH_TIME = "first_launch_time"
        private const val KEY_LAST_RUN_VERSION_CODE = "last_run_version_code"
        private const val KEY_FONT_SCALE_EVENT_SENT = "font_scale_event_sent"
        private const val KEY_MAP_WIDTH = "map_width"
        private const val KEY_MAP_HEIGHT = "map_height"
        private const val KEY_TRAFFIC = "traffic_enabled"
        private const val KEY_GEOFENCES = "geofences_enabled"
        private const val KEY_CLUSTERING_CHANGED = "clustering_changed_automatically"
        private const val KEY_NAVIGATION_APPS = "navigation_apps_usage_counter"

        private const val UNIT_CARD_CONFIGURATION = "unit_card_configuration"
        private const val INFO_SECTIONS = "info_sections"
        private const val NAVIGATION_MENU = "navigation_menu"
        private const val REPORT_EXECUTION_PROPERTIES = "report_execution_properties"
        private const val UNIT_VISIBLE = "unit_visible"
        private const val UNIT_HIDDEN = "unit_hidden"
        private const val UNIT_CARD_EXPANDED = "unit_card_expanded"
        private const val UNIT_FLAG = "unit_flag"
        private const val PINNED = "pinned"
        private const val SECTION_COLLAPSED = "section_collapsed"
        private const val TUTORIAL_SHOWN = "tutorial_shown"
        private const val DISPLAY_MODE = "display_mode"
        private const val STORED_VALUE = "stored_value"
        private const val SOUND = "sound"
        private const val TRACKING_MODE = "tracking_mode"
        private const val AUTO_REFRESH = "auto_refresh"
        private const val NIGHT_MODE = "night_mode"
        private const val INFO_VISIBLE = "info_visible"
        private const val GEO_ENABLED = "geo_enabled"
        private const val HEATMAP = "heatmap"
        private const val COMPACT = "compact"

        // clearAll removes only what is listed here, so a new scoped name has to be added here
        // too.
        private val SCOPED_NAMES = arrayOf(
            UNIT_CARD_CONFIGURATION, INFO_SECTIONS, NAVIGATION_MENU, REPORT_EXECUTION_PROPERTIES, UNIT_VISIBLE,
            UNIT_HIDDEN, UNIT_CARD_EXPANDED, UNIT_FLAG, PINNED, SECTION_COLLAPSED, TUTORIAL_SHOWN, DISPLAY_MODE,
            STORED_VALUE, SOUND, TRACKING_MODE, AUTO_REFRESH, NIGHT_MODE, INFO_VISIBLE, GEO_ENABLED
        )
    }
}
