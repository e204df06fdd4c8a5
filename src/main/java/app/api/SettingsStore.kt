package app.api

import com.jalberix.bravaro.domain.entities.UnitIconsModel

interface SettingsStore {
    var syncTimestamp: Long

    fun setLastOpenedUnitId(unitId: Long)

    fun getTheme(): String

    val isNotificationsEnabled: Boolean
        get

    fun setNotificationsEnabled(enabled: Boolean)

    fun getUnitIcons(key: String): UnitIconsModel

    fun setDarkMode(darkModeEnabled: Boolean)

    fun setPageSize(pageSize: Int)

    fun setSelectedUnitId(unitId: Long)

    var language: String

    fun isOfflineMode(): Boolean

    fun setOfflineMode(isOffline: Boolean)

    val isTrackingEnabled: Boolean
        get

    fun setSelectedGroupIndex(groupId: Long)

    fun getGroupIndex(groupId: Long): Int

    fun getUserName(): String

    fun isFirstLaunch(): Boolean

    fun getLastMessageId(): Long

    fun isLoggedIn(): Boolean

    fun setLastMessageId(messageId: Long)

    var token: String?

    fun setSelectedGroupId(groupId: Long)

    val isDebugMode: Boolean
        get

    fun getSortBy(): Int?

    fun getUnitIndex(unitId: Long): Int

    val selectedUnitId: Long
        get

    fun clearCache()

    fun setTrackingEnabled(value: Boolean)

    fun getSelectedGroupId(): Long?

    fun getLastGroupId(): Long?
}
