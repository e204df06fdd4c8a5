package app.config

import app.resources2.BuildConfig

/**
 * What this build of the app is and how it runs: set at start by ApiConfigInitializer and by the
 * session from what the server reports at login.
 */
object AppVersion {
    private var debugMode = false
    private var analyticsEnabled = false
    private var testMode = false
    private var secureConnection = false
    private var webUrl = ""
    private var supportUrl = ""
    private var ajaxVersion = ""
    private var localVersion = ""

    val versionName: String
        get() = BuildConfig.VERSION_NAME

    val versionCode: Int
        get() = BuildConfig.VERSION_CODE

    fun setDebugMode(enabled: Boolean) {
        debugMode = enabled
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        analyticsEnabled = enabled
    }

    fun setTestMode(enabled: Boolean) {
        testMode = enabled
    }

    fun setSecureConnection(enabled: Boolean) {
        secureConnection = enabled
    }

    fun setWebUrl(url: String) {
        webUrl = url
    }

    fun setSupportUrl(url: String) {
        supportUrl = url
    }

    // The support page of this build (the FAQ's documentation link), empty when the build names none
    fun getSupportUrl(): String = supportUrl

    fun setAjaxVersion(version: String) {
        ajaxVersion = version
    }

    fun setLocalVersion(version: String) {
        localVersion = version
    }

    // A server that reports a local version is a local installation rather than the hosting
    fun isLocal(): Boolean = localVersion.isNotEmpty()

    // Whether the server is a local installation older than 22.04: its local_version ("21.04" or "2104") as year and month
    fun isLocalVersionLowerThan2204(): Boolean {
        val parts = localVersion.split('.').map { it.toIntOrNull() ?: 0 }
        val yearMonth = if (parts[0] >= 100) parts[0] else parts[0] * 100 + parts.getOrElse(1) { 0 }
        return isLocal() && yearMonth < 2204
    }

    fun hasLocatorUrl(): Boolean = !BuildConfig.locatorUrl().isNullOrEmpty()

    // Whether the web page tab (the custom menu link) runs JavaScript: a build setting
    fun isJavaScriptEnabled(): Boolean = BuildConfig.JAVASCRIPT_ENABLED

    // The bottom menu tabs of this build (JSON array)
    fun getMenuConfig(): String = BuildConfig.menuConfigJson.orEmpty()

    // The unit-info sections of this build (JSON array)
    fun getInfoSectionsConfig(): String = BuildConfig.infoSectionsConfigJson.orEmpty()
}
