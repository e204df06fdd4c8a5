/*
 * Writes fixed mode switches into AppVersion and endpoint addresses taken from BuildConfig into
 * EndpointConfig. The login and API URLs are always set. The video, web and support URLs are set
 * only when the BuildConfig value is neither null nor empty, so otherwise those settings keep
 * whatever value they already held.
 */
package app.init

import app.resources2.BuildConfig
import app.config.AppVersion
import app.config.EndpointConfig

class ApiConfigInitializer : Initializer {
    override fun initialize() {
        AppVersion.setDebugMode(false)
        AppVersion.setAnalyticsEnabled(true)
        AppVersion.setTestMode(false)
        AppVersion.setSecureConnection(true)
        EndpointConfig.setLoginUrl(BuildConfig.LOGIN_URL)
        EndpointConfig.setSecret("")
        EndpointConfig.setApiUrl(BuildConfig.API_URL)
        // One BuildConfig value feeds both the video API URL and the video stream URL.
        val videoApiUrl = BuildConfig.VIDEO_API_URL
        if (!videoApiUrl.isNullOrEmpty()) {
            EndpointConfig.setVideoApiUrl(videoApiUrl)
            EndpointConfig.setVideoStreamUrl(videoApiUrl)
        }
        val webUrl = BuildConfig.webUrl
        if (!webUrl.isNullOrEmpty()) {
            AppVersion.setWebUrl(webUrl)
        }
        val supportUrl = BuildConfig.supportUrl
        if (!supportUrl.isNullOrEmpty()) {
            AppVersion.setSupportUrl(supportUrl)
        }
    }
}
