package app.config

import app.resources2.BuildConfig

/**
 * The addresses the app talks to. ApiConfigInitializer sets them from the build settings at start;
 * the session replaces them with the ones the server hands back at login.
 */
object EndpointConfig {
    private var loginUrl = ""
    private var secret = ""
    private var apiUrl = ""
    private var sessionBaseUrl = ""
    private var videoApiUrl = ""
    private var videoStreamUrl = ""
    private var gisGeocodeUrl = ""
    private var gisRenderUrl = ""

    // The server of the session, the configured API server until the server names another
    val baseUrl: String
        get() = sessionBaseUrl.ifEmpty { getDefaultBaseUrl() }

    // The server's address without the URL scheme
    val server: String
        get() = baseUrl.replace("http://", "").replace("https://", "")

    fun setLoginUrl(url: String) {
        loginUrl = url
    }

    // The server of the login page, the API server when none is set
    fun getLoginUrl(): String = loginUrl.ifEmpty { getDefaultBaseUrl() }

    fun setSecret(value: String) {
        secret = value
    }

    fun setApiUrl(url: String) {
        apiUrl = url
    }

    fun setBaseUrl(url: String) {
        sessionBaseUrl = url.removeSuffix("/")
    }

    fun setVideoApiUrl(url: String) {
        videoApiUrl = url.removeSuffix("/")
    }

    fun setVideoStreamUrl(url: String) {
        videoStreamUrl = url
    }

    fun setGisGeocodeUrl(url: String) {
        gisGeocodeUrl = url
    }

    fun setGisRenderUrl(url: String) {
        gisRenderUrl = url
    }

    fun getDefaultBaseUrl(): String = apiUrl.removeSuffix("/")

    fun getDefaultVideoApiUrl(): String = BuildConfig.VIDEO_API_URL.orEmpty()

    fun getServerUrl(): String = baseUrl

    fun getHostUrl(): String = baseUrl

    // The geocoding service the session names, else the one of the server itself
    fun getGisGeocodeUrl(): String = gisGeocodeUrl.ifEmpty { "$baseUrl/gis_geocode" }

    fun videoServiceUrl(): String = videoApiUrl

    // The server of the unit location links, when the build names one
    fun getLocatorUrl(): String = BuildConfig.locatorUrl().orEmpty()
}
