/*
 * Adapts AppSettingsLocal to SettingsStore and holds no state of its own. Apart from getUnitIcons,
 * each member makes exactly one call on the wrapped instance and returns its result unchanged.
 * Reads and writes pass straight through, so persistence, defaults and ordering all come from the
 * AppSettingsLocal implementation. getUnitIcons reads the stored icon data, maps each entry to its
 * domain form and pairs the list with a URL built from EndpointConfig.
 */
package app.settings2

import app.api.SettingsStore
import com.jalberix.bravaro.data.model.toDomain
import com.jalberix.bravaro.domain.entities.UnitIconsModel
import app.config.EndpointConfig

/**
 * SettingsStore implementation that delegates to AppSettingsLocal.
 */
class AppSettingsDelegate(
    private val appSettingsLocal: AppSettingsLocal
) : SettingsStore {
    override fun getToken(): String {
       return appSettingsLocal.getToken()
    }

    override fun getUserName(): String {
        return appSettingsLocal.getUserName()
    }

    override fun getLastGroupId(): Long {
        return appSettingsLocal.getLastGroupId()
    }

    override fun setToken(token: String) {
        appSettingsLocal.setToken(token)
    }

    /**
     * The nullable result comes straight from the local store, so callers must handle the case
     * where no group is selected.
     */
    override fun getSelectedGroupId(): Long? {
        return appSettingsLocal.getSelectedGroupId()
    }

    override fun setSelectedGroupId(id: Long) {
        appSettingsLocal.setSelectedGroupId(id)
    }

    override fun getGroupIndex(groupId: Long): Int {
        return appSettingsLocal.getGroupIndex(groupId)
    }

    override fun getUnitIndex(groupId: Long): Int {
        return appSettingsLocal.getUnitIndex(groupId)
    }

    override fun getSelectedUnitId(): Long {
        return appSettingsLocal.getSelectedUnitId()
    }

    override fun setSelectedGroupIndex(index: Long) {
        appSettingsLocal.setSelectedGroupIndex(index)
    }

    /**
     * AppSettingsLocal returns a non-null Int here, so this override never actually yields null
     * even though SettingsStore's type allows it.
     */
    override fun getVersionCodeToSkip(): Int? {
        return appSettingsLocal.getVersionCodeToSkip()
    }

    override fun setSelectedUnitId(id: Long) {
        appSettingsLocal.setSelectedUnitId(id)
    }

    /**
     * sid is not used for lookup. It is only stored in the model next to the base URL and the icon
     * list.
     */
    override fun getUnitIcons(sid: String): UnitIconsModel {
        val hostUrl = EndpointConfig.getHostUrl()
        // Only the host part varies. The URL is rebuilt on every call, so a changed endpoint takes
        // effect on the next call. For a host H the result is "H/avl_library_image/0/32/".
        val baseUrl = "${hostUrl}/avl_library_image/0/32/"
        // Each stored entry is mapped eagerly. An empty stored list gives a model with an empty
        // icon list.
        val iconList = appSettingsLocal.getUnitIcons()
            .map { unitIconData -> unitIconData.toDomain() }
        return UnitIconsModel(baseUrl, sid, iconList)
    }

    override fun getTheme(): String {
        return appSettingsLocal.getTheme()
    }

    override fun getLanguage(): String {
        return appSettingsLocal.getLanguage()
    }

    override fun getSyncTimestamp(): Long {
        return appSettingsLocal.getSyncTimestamp()
    }

    override fun getLastMessageId(): Long? {
        return appSettingsLocal.getLastMessageId()
    }

    override fun isFirstLaunch(): Boolean {
        return appSettingsLocal.isFirstLaunch()
    }

    override fun setFirstLaunchDone() {
        appSettingsLocal.setFirstLaunchDone()
    }

    override fun isLoggedIn(): Boolean {
        return appSettingsLocal.isLoggedIn()
    }

    override fun isDebugMode(): Boolean {
        return appSettingsLocal.isDebugMode()
    }

    override fun isOfflineMode(): Boolean {
        return appSettingsLocal.isOfflineMode()
    }

    /**
     * A property getter with no backing field, so every read queries the local store again and
     * nothing is cached.
     */
    override val isNotificationsEnabled: Boolean
        get() = appSettingsLocal.isNotificationsEnabled()

    override fun isTrackingEnabled(): Boolean {
        return appSettingsLocal.isTrackingEnabled()
    }

    override fun setSyncTimestamp(timestamp: Long) {
        appSettingsLocal.setSyncTimestamp(timestamp)
    }

    override fun setVersionCodeToSkip(versionCode: Int) {
        appSettingsLocal.setVersionCodeToSkip(versionCode)
    }

    override fun setLastMessageId(id: Long) {
        appSettingsLocal.setLastMessageId(id)
    }

    override fun setOfflineMode(offline: Boolean) {
        appSettingsLocal.setOfflineMode(offline)
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        appSettingsLocal.setNotificationsEnabled(enabled)
    }

    override fun setTrackingEnabled(enabled: Boolean) {
        appSettingsLocal.setTrackingEnabled(enabled)
    }

    override fun setLanguage(token: String) {
        appSettingsLocal.setPushToken(token)
    }

    /**
     * Writes through setUnitId, which is a different setter from the setSelectedUnitId used by
     * setSelectedUnitId above.
     */
    override fun setLastOpenedUnitId(unitId: Long) {
        appSettingsLocal.setUnitId(unitId)
    }

    override fun setDarkMode(enabled: Boolean) {
        appSettingsLocal.setDarkMode(enabled)
    }

    /**
     * What gets cleared is decided entirely by the AppSettingsLocal implementation.
     */
    override fun clearCache() {
        appSettingsLocal.clearCache()
    }
}
