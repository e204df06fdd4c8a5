/*
 * Stores app settings as getter and setter pairs. These cover the sync timestamp, the selected
 * unit and group, language, token, theme, offline and tracking flags, the last message id and the
 * version code to skip.
 */
package app.api

import com.jalberix.bravaro.domain.entities.UnitIconsModel

interface SettingsStore {
    fun getSyncTimestamp(): Long

    fun setSyncTimestamp(timestamp: Long)

    fun setLastOpenedUnitId(unitId: Long)

    fun getTheme(): String

    /**
     * Declared with an explicit getter and no setter, so it is read-only to callers;
     * setNotificationsEnabled is the way to write it.
     */
    val isNotificationsEnabled: Boolean
        get

    fun setNotificationsEnabled(enabled: Boolean)

    fun getUnitIcons(key: String): UnitIconsModel

    fun setDarkMode(darkModeEnabled: Boolean)

    fun setVersionCodeToSkip(versionCode: Int)

    fun setSelectedUnitId(unitId: Long)

    fun getLanguage(): String

    fun setLanguage(token: String)

    fun isOfflineMode(): Boolean

    fun setOfflineMode(isOffline: Boolean)

    fun isTrackingEnabled(): Boolean

    fun setSelectedGroupIndex(groupId: Long)

    fun getGroupIndex(groupId: Long): Int

    fun getUserName(): String

    fun isFirstLaunch(): Boolean

    fun setFirstLaunchDone()

    /**
     * A nullable getter paired with a non-null setter, so null can be read but not written back.
     * getVersionCodeToSkip and getSelectedGroupId follow the same shape.
     */
    fun getLastMessageId(): Long?

    fun isLoggedIn(): Boolean

    fun setLastMessageId(messageId: Long)

    fun getToken(): String

    fun setToken(token: String)

    fun setSelectedGroupId(groupId: Long)

    fun isDebugMode(): Boolean

    fun getVersionCodeToSkip(): Int?

    fun getUnitIndex(unitId: Long): Int

    fun getSelectedUnitId(): Long

    fun clearCache()

    fun setTrackingEnabled(value: Boolean)

    fun getSelectedGroupId(): Long?

    fun getLastGroupId(): Long
}
