/*
 * Keeps the user's session and display settings in two places: values that must survive a restart
 * go into the private SharedPreferences file "session", while selection, search, session
 * identifiers, fetched lists and stream caches live only in fields of this instance. Most
 * persistent values are written in bulk by updateFromSession and read back through getters that
 * supply a default when a key was never written. Map display toggles are stored as one bitmask,
 * and reads fall back to older per-setting keys until that mask exists. clear resets part of the
 * in-memory state and wipes the whole preferences file.
 */
package app.info

import android.accounts.AccountManager
import android.content.Context
import androidx.core.content.edit
import account.AccountHelper
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.MapCameraPositionData
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.ProfileTypeLibraryItemData
import com.jalberix.bravaro.data.model.SessionData
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.repository.UnitStreamsSettingsData
import com.jalberix.bravaro.data.repository.map.MapProviderData
import app.config.EndpointConfig
import settings.MapSetting
import settings.MapSettingDefaults
import java.util.TimeZone
import app.maps.MapProvider
import com.gpstrackingstore.trackhawkgps.R

/**
 * Holds a Context to open the preferences file, read display metrics and string resources, and
 * look up the account; in-memory state belongs to each instance, so separate instances do not
 * share it.
 */
class UserPreferences(
    private val context: Context
) {

    /**
     * Every key used by this class lives in this one file, so clearing it removes the token, user
     * data and map settings together.
     */
    private val prefs = context.getSharedPreferences(
        "session",
        Context.MODE_PRIVATE
    )
    /**
     * A single editor obtained once and reused by several setters, each of which calls apply()
     * itself; other setters open a fresh editor through prefs.edit {}, which applies when its
     * block ends.
     */
    private val editor = prefs.edit()

    /**
     * From here down the fields are held only in memory and never written to prefs, so a new
     * instance starts from these initial values.
     */
    private var locale: String = ""
    private var mapProvider = ""
    private var mapStyle = ""
    private var unitId: Long = 0
    private var scale: Long = 1
    private var sortMode = 2
    private var searchQuery = ""
    private var selectedId: Long? = null
    private var unitGroupMap: Map<Long, Long>? = null
    private var unitFlags: Map<Long, Int>? = null
    private var mobileApps: List<MobileAppData>? = null
    private var profileTypes: List<ProfileTypeLibraryItemData>? = null
    private var sessionId: String? = null
    private var sessionHash: String? = null
    private var sessionUrl: String? = null
    private var sessionUser: String? = null
    private var pendingId: Long? = null
    /**
     * Declared nullable, yet this initialiser, clearStreams and clear all assign a map, so the
     * safe calls below only satisfy the type.
     */
    private var unitStreamsCache: MutableMap<Long, UnitStreamsSettingsData>? = mutableMapOf()
    /**
     * Keyed by a Pair of unit id and file timestamp; Pair compares by value, so a lookup with an
     * equal id and string finds the stored entry.
     */
    private var fileStreamsCache: MutableMap<Pair<Long, String>, UnitStreamsSettingsData>? = mutableMapOf()
    private var pendingGroupId: Long? = null
    private var mapProviders: List<MapProviderData> = listOf()
    private var dirty: Boolean = false

    fun getAjaxVersion(): String =
        prefs.getString("ajax_version", "") ?: ""

    fun getTimeZone2(): Int {
        // The device offset in seconds is only the default for when "time_zone" was never stored;
        // for example -3600 is 0xFFFFF1F0, masks to 0xF1F0 and is sign-extended back to -3600, so
        // offsets whose magnitude stays below 65536 come out unchanged.
        val offset = getUtcOffsetSeconds()
        // Keeps the low 16 bits of the offset, sign-extended when the offset is negative
        return prefs.getInt(
            "time_zone",
            if (offset < 0) (offset and 0xffff) or 0xffff0000.toInt() else offset and 0xffff
        )
    }

    fun getTimeZoneInServerFormat(): Int {
        val offset = getUtcOffsetSeconds()
        // Returns the offset without masking; updateFromSession writes this key beside "time_zone"
        // only when the server offset is non-null and non-zero.
        return prefs.getInt("time_zone_in_server_format", offset)
    }

    // Helper function to get UTC offset.
    private fun getUtcOffsetSeconds(): Int =
        TimeZone.getDefault().rawOffset / 1000

    /**
     * Maps a null result to an empty string, so callers never receive null.
     */
    fun getToken() =
        prefs.getString("token", "") ?: ""

    fun setToken(token: String) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getToken call right after already sees the new value.
        editor.putString("token", token).apply()
    }

    fun getLastUserRefreshTime() =
        prefs.getLong("last_user_refresh_time", 0L)

    fun getServerTime() =
        prefs.getLong("server_time", 0L)

    fun setServerTime(time: Long) {
        editor.putLong("server_time", time).apply()
    }

    fun getUserId() =
        prefs.getLong("user_id", 0)

    fun getUserName() =
        prefs.getString("user_name", "") ?: ""

    /**
     * Unlike getUserName this keeps the nullable String? type instead of mapping null to an empty
     * string.
     */
    fun getUserEmail() =
        prefs.getString("user_email", "")

    fun getUserMeasure() =
        prefs.getInt("user_measure", 1)

    /**
     * Defaults to 3600, the same fallback updateFromSession stores when the session carries no
     * move duration.
     */
    fun getUserMoveDuration() =
        prefs.getLong("user_move_duration", 3600L)

    fun setUserMoveDuration(duration: Long) {
        prefs.edit {
            putLong("user_move_duration", duration)
        }
    }

    /**
     * Not persisted: returns what setLocale last set, or the empty string after construction or
     * clear().
     */
    fun getLocale(): String = locale

    fun getBaseUrl(): String {
        return try {
            // Reads the base URL from the user data of the account of the configured type; any
            // exception thrown on the way yields EndpointConfig's default instead.
            val account = AccountHelper.getAccount(context, context.getString(R.string.account_type))
            return AccountManager.get(context).getUserData(account, "key_base_url_extra")
        } catch (e: Exception) {
            EndpointConfig.getDefaultBaseUrl()
        }
    }

    /**
     * Kept in memory only; clear() resets it to false.
     */
    fun getDirty(): Boolean = dirty

    fun setLocale(locale: String) {
        this.locale = locale
    }

    fun getPendingId(): Long? = pendingId

    fun setPendingId(id: Long?) {
        pendingId = id
    }

    fun getPendingGroupId(): Long? = pendingGroupId

    fun setPendingGroupId(id: Long?) {
        pendingGroupId = id
    }

    fun getSelectedId() = selectedId

    fun setSelectedId(id: Long?) {
        selectedId = id
    }

    fun getUnitId(): Long = unitId

    fun setUnitId(id: Long) {
        unitId = id
    }

    fun setSearchQuery(query: String) {
        searchQuery = query
    }

    fun getSessionUser() = sessionUser

    fun setSessionUser(user: String?) {
        sessionUser = user
    }

    fun getSessionId() = sessionId

    fun setSessionId(id: String?) {
        sessionId = id
    }

    fun getSessionHash() = sessionHash

    fun setSessionHash(hash: String?) {
        sessionHash = hash
    }

    fun getSessionUrl() = sessionUrl

    fun setSessionUrl(url: String?) {
        sessionUrl = url
    }

    fun getScale(): Long = scale

    fun setScale(scale: Long) {
        this.scale = scale
    }

    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
    }

    fun getMapProvider() = mapProvider

    fun setMapProvider(provider: String) {
        mapProvider = provider
    }

    fun getMapStyle() = mapStyle

    fun setFirstStyle(style: String) {
        mapStyle = style
    }

    /**
     * Reads "map_layer", which updateFromSession stores either as a code MapProvider accepts or as
     * 0.
     */
    fun getMapLayer2() = prefs.getInt("map_layer", 0)

    fun setMapLayer(layer: Int) {
        prefs.edit {
            putInt("map_layer", layer)
        }
    }

    fun getMapProviders(): List<MapProviderData> = mapProviders

    fun setMapProviders(mapProviders: List<MapProviderData>) {
        this.mapProviders = mapProviders
    }

    /**
     * Returns null both when the key is absent and when an empty string was stored; any other text
     * is parsed by Gson into MapCameraPositionData.
     */
    fun getMapCameraPosition(): MapCameraPositionData? =
        prefs.getString("key_map_camera_position", null)?.let {
            if (it.isNotEmpty()) {
                Gson().fromJson(it, MapCameraPositionData::class.java)
            } else {
                null
            }
        }


    fun setMapCameraPosition(data: MapCameraPositionData?) {
        // A null camera position puts a null string, which SharedPreferences treats as removing
        // the key, so the getter then returns null.
        editor.putString(
            "key_map_camera_position",
            data?.let { Gson().toJson(it) }
        ).apply()
    }

    /**
     * These toggles all go through readSetting, so the combined mask wins once it is stored and
     * the legacy key is used only before that.
     */
    fun getGroupUnitsEnabled() =
        readSetting("group_units", MapSetting.GROUP_UNITS)

    fun setGroupUnitsEnabled(value: Boolean) {
        // Reads the current mask, flips one bit, commits the whole value and deletes every legacy
        // key.
        updateMapSetting(MapSetting.GROUP_UNITS, value)
    }

    fun getGeofencesEnabled() =
        readSetting("geofences", MapSetting.GEO_FENCES)

    fun getUnitIconEnabled() =
        readSetting("unit_icon", MapSetting.UNIT_ICON)

    fun getUnitNameEnabled() =
        readSetting("unit_name", MapSetting.UNIT_NAME)

    fun getVelraTorEnabled() =
        readSetting("key_settings_map_properties", MapSetting.UNIT_TRACE)

    fun getDriverNameEnabled() =
        readSetting("driver_name", MapSetting.DRIVER_NAME)

    fun getGoogleTrafficEnabled() =
        readSetting("google_traffic", MapSetting.TRAFFIC)

    fun setMapSettings(value: Int) {
        // commit() writes synchronously, so the mask is on disk before clearLegacyKeys removes the
        // old keys that readSetting would otherwise fall back to.
        prefs.edit().putInt(
            "key_settings_map_settings",
            value
        ).commit()
        clearLegacyKeys()
    }

    // Removes the legacy per-setting keys once the combined mask is stored
    private fun clearLegacyKeys() {
        // Each legacy key that is present is removed in its own applied edit; absent keys are
        // skipped.
        listOf(
            "unit_icon",
            "unit_name",
            "driver_name",
            "group_units",
            "geofences",
            "google_traffic",
            "key_settings_map_properties"
        ).forEach { if (prefs.contains(it)) prefs.edit { remove(it) } }
    }

    /**
     * When the mask was never stored, MapSettingDefaults supplies the default mask.
     */
    fun getMapSettings2() =
        prefs.getInt(
            "key_settings_map_settings",
            MapSettingDefaults.defaultMask()
        )

    // Falls back to the legacy key while the combined mask is missing
    private fun readSetting(key: String, setting: MapSetting): Boolean =
        if (prefs.contains("key_settings_map_settings")) {
            // Once the mask key exists, any legacy key still present is ignored.
            MapSettingDefaults.isEnabled(
                mask = getMapSettings2(),
                setting = setting
            )
        } else {
            readFlag(key)
        }

    // Handles both Boolean and Int legacy flag values
    private fun readFlag(key: String): Boolean =
        if (prefs.contains(key)) {
            // This legacy key holds an Int where any non-zero value means enabled, while the other
            // legacy keys hold Booleans; reading a stored Int with getBoolean would throw
            // ClassCastException.
            if (key == "key_settings_map_properties") {
                prefs.getInt(key, 1) != 0
            } else {
                prefs.getBoolean(key, false)
            }
        } else {
            // With nothing stored at all, only the unit trace key reads as enabled; every other
            // legacy setting reads as off.
            key == "key_settings_map_properties"
        }

    // Updates a single setting bit and stores the whole mask
    private fun updateMapSetting(setting: MapSetting, enabled: Boolean) {
        // Starts from the current mask or the defaults, so the other bits keep their values;
        // disabling group units changes only that bit before the whole mask is committed.
        setMapSettings(
            value = MapSettingDefaults.withSetting(
                mask = getMapSettings2(),
                setting = setting,
                enabled = enabled
            )
        )
    }

    /**
     * A stored 0 and a missing key both come back as null.
     */
    fun getDstFrom(): Long? =
        prefs.getLong("dst_from", 0).takeIf { it != 0L }

    fun getDstTo(): Long? =
        prefs.getLong("dst_to", 0).takeIf { it != 0L }

    fun setDstFrom(from: Long) {
        prefs.edit {
            putLong("dst_from", from)
        }
    }

    fun setDstTo(to: Long) {
        prefs.edit {
            putLong("dst_to", to)
        }
    }

    /**
     * The second pair of keys follows the same rule that 0 means unset.
     */
    fun getDstFromAlt(): Long? =
        prefs.getLong("dst_from2", 0)
            .takeIf { it != 0L }

    fun getDstToAlt(): Long? =
        prefs.getLong("dst_to2", 0)
            .takeIf { it != 0L }

    fun setDstFromAlt(from: Long) {
        prefs.edit {
            putLong("dst_from2", from)
        }
    }

    fun setDstToAlt(to: Long) {
        prefs.edit {
            putLong("dst_to2", to)
        }
    }

    fun setLastUserRefreshTime(time: Long) {
        prefs.edit {
            putLong("last_user_refresh_time", time)
        }
    }

    fun setShowDirection(value: Boolean) {
        prefs.edit {
            putBoolean("show_direction", value)
        }
    }

    /**
     * Defaults to false here, although updateFromSession stores true when the session leaves the
     * value out.
     */
    fun getShowDirection2() =
        prefs.getBoolean("show_direction", false)

    fun setSortMode(mode: Int) {
        sortMode = mode
    }

    fun getAddUnitsIfMonitoringEmpty() =
        prefs.getBoolean("key_add_units_if_monitoring_list_is_empty", true)

    fun setAddUnitsIfMonitoringEmpty(value: Boolean) {
        editor.putBoolean("key_add_units_if_monitoring_list_is_empty", value)
            .apply()
    }

    fun getLogDriverNamesOnMap() =
        prefs.getBoolean("key_log_enabling_of_driver_names_on_map", true)

    fun setLogDriverNamesOnMap(value: Boolean) {
        editor.putBoolean(
            "key_log_enabling_of_driver_names_on_map",
            value
        ).apply()
    }

    /**
     * This and the analytics toggles below all default to true and are written through the shared
     * editor.
     */
    fun getPostCardCustomizedAnalytics() =
        prefs.getBoolean("key_post_card_customized_analytics", true)

    fun setPostCardCustomizedAnalytics(value: Boolean) {
        editor.putBoolean("key_post_card_customized_analytics", value)
            .apply()
    }

    fun getPostCardSensorsAnalytics() =
        prefs.getBoolean("key_post_card_sensors_analytics", true)

    fun setPostCardSensorsAnalytics(value: Boolean) {
        editor.putBoolean("key_post_card_sensors_analytics", value)
            .apply()
    }

    fun getPostUnitSearchAnalytics() =
        prefs.getBoolean("key_post_unit_search_analytics", true)

    fun setPostUnitSearchAnalytics(value: Boolean) {
        editor.putBoolean("key_post_unit_search_analytics", value)
            .apply()
    }

    fun getPostUnitGroupSearchAnalytics() =
        prefs.getBoolean("key_post_unit_group_search_analytics", true)

    fun setPostUnitGroupSearchAnalytics(value: Boolean) {
        editor.putBoolean("key_post_unit_group_search_analytics", value)
            .apply()
    }

    fun getPostGeofenceSearchAnalytics() =
        prefs.getBoolean("key_post_geofence_search_analytics", true)

    fun setPostGeofenceSearchAnalytics(value: Boolean) {
        editor.putBoolean("key_post_geofence_search_analytics", value)
            .apply()
    }

    fun getPostGeofenceGroupSearchAnalytics() =
        prefs.getBoolean("key_post_geofence_group_search_analytics", true)

    fun setPostGeofenceGroupSearchAnalytics(value: Boolean) {
        editor.putBoolean("key_post_geofence_group_search_analytics", value)
            .apply()
    }

    fun getUnitGroupMap(): Map<Long, Long>? =
        unitGroupMap

    fun setUnitGroupMap(map: Map<Long, Long>?) {
        unitGroupMap = map
    }

    /**
     * Returns 0L when the map is null, empty or lacks the current unitId; otherwise returns the
     * group of the unit set by setUnitId.
     */
    fun getCurrentUnitGroup(): Long? =
        if (unitGroupMap.isNullOrEmpty() ||
            !unitGroupMap!!.containsKey(unitId)
        ) {
            0L
        } else {
            unitGroupMap!![unitId]
        }

    fun getMobileApps(): List<MobileAppData>? = mobileApps

    fun setMobileApps(apps: List<MobileAppData>?) {
        mobileApps = apps
    }

    fun getProfileTypes(): List<ProfileTypeLibraryItemData>? = profileTypes

    fun setProfileTypes(items: List<ProfileTypeLibraryItemData>?) {
        profileTypes = items
    }

    fun getExpirationAlertFull() =
        prefs.getBoolean("is_expiration_alert_full", true)

    fun getMessagesAvailability() =
        prefs.getBoolean("messages_availability", false)

    /**
     * When nothing was stored, -1 is handed to MonitoringMode.fromInt.
     */
    fun getMonitoringMode(): MonitoringMode =
        prefs.getInt("new_monitoring_mode", -1)
            .let { MonitoringMode.fromInt(it) }

    fun setMonitoringMode(monitoringMode: MonitoringMode) {
        editor.putInt("new_monitoring_mode", monitoringMode.mode)
            .apply()
    }

    fun getAddressFormatFlags(): Int? =
        prefs.getString("address_format_flags", null)?.toInt()

    fun getAddressFormatRadius(): Double? =
        prefs.getString("address_format_radius", null)?.toDouble()

    fun getAddressFormatDist(): Double? =
        prefs.getString("address_format_dist", null)?.toDouble()

    fun getGeofencesInsteadAddress(): Boolean =
        prefs.getBoolean("geofences_instead_address", false)

    fun setGeofencesInsteadAddress(value: Boolean) {
        prefs.edit {
            putBoolean("geofences_instead_address", value)
        }
    }

    fun cacheUnitStreams(
        unitId: Long,
        settingsData: UnitStreamsSettingsData
    ) {
        // Replaces any earlier entry for the same unit.
        unitStreamsCache?.put(unitId, settingsData)
    }

    fun setUnitFlags(flags: Map<Long, Int>?) {
        unitFlags = flags
    }

    /**
     * Returns 0 when no flags were set or the unit is missing; getCurrentFlags applies the same
     * rule to the current unitId.
     */
    fun flagsFor(unitId: Long) =
        if (unitFlags.isNullOrEmpty() ||
            !unitFlags!!.containsKey(unitId)
        ) {
            0
        } else {
            unitFlags!!.getValue(unitId)
        }

    fun getCurrentFlags() =
        if (unitFlags.isNullOrEmpty() ||
            !unitFlags!!.containsKey(unitId)
        ) {
            0
        } else {
            unitFlags!!.getValue(unitId)
        }

    fun streamsForUnit(
        unitId: Long
    ): UnitStreamsSettingsData? =
        unitStreamsCache?.get(unitId)

    /**
     * All puts in this block share one editor, which is applied when the block ends.
     */
    fun updateFromSession(sessionData: SessionData) {
        prefs.edit {
            putLong(
                "user_move_duration",
                sessionData.user.property.moveDuration ?: 3600L
            )
            putString("ajax_version", sessionData.ajaxVersion)
            putLong("user_id", sessionData.user.id)
            putString("user_name", sessionData.user.name)
            putString("user_email", sessionData.user.property.email)
            putInt("user_measure", sessionData.user.measureUser)
            putInt(
                "new_monitoring_mode",
                sessionData.user.property.newMonitoringMode.mode
            )
            putBoolean(
                "show_direction",
                sessionData.user.property.showDirection ?: true
            )
            putBoolean(
                "key_settings_is_yandex_available",
                sessionData.user.userServicesData.isYandexServicesAvailable
            )
            putBoolean(
                "messages_availability",
                sessionData.user.userServicesData.isMessagesAvailable
            )
            // A null or zero server offset leaves both time zone keys as they were, so the getters
            // keep the stored values or fall back to the device offset.
            if (sessionData.user.property.timeZone != null && sessionData.user.property.timeZone != 0) {
                val offset = sessionData.user.property.timeZone ?: 0
                putInt(
                    "time_zone_in_server_format",
                    offset
                )
                // Keeps the low 16 bits of the offset, sign-extended when the offset is negative
                putInt(
                    "time_zone",
                    if (offset < 0) (offset and 0xffff) or 0xffff0000.toInt() else offset and 0xffff
                )
            }
            // A null layer leaves the stored value alone; a code that MapProvider does not
            // recognise is stored as 0.
            if (sessionData.user.property.mapLayer != null) {
                if (MapProvider.isKnownCode(
                        sessionData.user.property.mapLayer ?: 0
                    )
                ) {
                    putInt(
                        "map_layer",
                        sessionData.user.property.mapLayer ?: 0
                    )
                } else {
                    putInt("map_layer", 0)
                }
            }
            // The format is split on underscores and stored only when exactly three parts remain,
            // e.g. "3_10.5_2" gives flags "3", radius "10.5" and dist "2"; trailing empty parts
            // are dropped, so "3_10.5_2_" gives the same three, while any other count stores
            // nothing and keeps the older values.
            sessionData.user.property.addressFormat
                ?.takeIf { it.isNotEmpty() }
                ?.split("_".toRegex())
                ?.dropLastWhile { it.isEmpty() }
                ?.toTypedArray()
                ?.takeIf { it.size == 3 }
                ?.let {
                    putString(
                        "address_format_flags",
                        it[0]
                    )
                    putString(
                        "address_format_radius",
                        it[1]
                    )
                    putString(
                        "address_format_dist",
                        it[2]
                    )
                }
            sessionData.user.property.mapSettings?.let {
                // setMapSettings does not use this block's editor: it commits the mask at once and
                // removes the legacy keys before the surrounding edit is applied.
                setMapSettings(it)
            }
            val fenceInsteadOfAddress =
                sessionData.user.property.geofenceInsteadAddress
            // Only the value 1 counts as true; null or any other number stores false.
            putBoolean(
                "geofences_instead_address",
                fenceInsteadOfAddress == 1
            )
            // A null source is stored as an empty string.
            putString(
                "key_settings_geo_data_source",
                sessionData.user.property.geoDataSource ?: ""
            )
        }
    }

    // Drops the stream settings cached for units and files
    fun clearStreams() {
        unitStreamsCache = mutableMapOf()
        fileStreamsCache = mutableMapOf()
    }

    // Caches stream settings per unit and file timestamp
    fun cacheFileStreams(
        unitId: Long,
        fileTimestamp: String,
        settings: UnitStreamsSettingsData
    ) {
        // A second call with an equal unit id and timestamp replaces the earlier settings.
        fileStreamsCache?.put(
            Pair(unitId, fileTimestamp),
            settings
        )
    }

    // Retrieve cached file stream settings
    fun streamsForFile(
        unitId: Long,
        fileTimestamp: String
    ): UnitStreamsSettingsData? =
        fileStreamsCache?.get(
            Pair(unitId, fileTimestamp)
        )

    fun setGeoDataSource(value: String) {
        prefs.edit {
            putString("key_settings_geo_data_source", value)
        }
    }

    fun getGeoDataSource2() =
        prefs.getString(
            "key_settings_geo_data_source",
            ""
        ) ?: ""

    fun getPromoCustomizableSkipped() =
        prefs.getBoolean(
            "key_is_promo_for_customizable_unit_card_skipped",
            false
        )

    fun setPromoCustomizableSkipped(promo: Boolean = true) {
        editor.putBoolean(
            "key_is_promo_for_customizable_unit_card_skipped",
            promo
        ).apply()
    }

    // Maps the screen density to a size class from 1 to 5
    fun getDisplayDensityClass(): Int {
        // For example a density of 2.625 falls in the 3.0 bucket and gives 4; any density above
        // 4.0 falls back to 1, the same class as 1.0 or below.
        val density = context.resources.displayMetrics.density
        return when {
            density <= 1.0f -> 1
            density <= 1.5f -> 2
            density <= 2.0f -> 3
            density <= 3.0f -> 4
            density <= 4.0f -> 5
            else -> 1
        }
    }

    fun clear() {
        locale = ""
        searchQuery = ""
        scale = 1
        sortMode = 2

        // Removes every key from the "session" file through the shared editor, including the
        // token, user data and map settings.
        editor.clear().apply()

        // Only the fields assigned in this method return to their initial values; the other
        // in-memory fields keep whatever was last set.
        selectedId = null
        unitId = 0
        pendingId = null
        unitStreamsCache = mutableMapOf()
        sessionId = null
        sessionHash = null
        pendingGroupId = null
        profileTypes = null
        dirty = false
    }

    companion object
}
