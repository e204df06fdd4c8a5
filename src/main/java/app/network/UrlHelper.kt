package app.network

import app.config.EndpointConfig

/**
 * The addresses of the configured server that the remote sources call.
 */
class UrlHelper {

    fun getBaseUrl(): String = EndpointConfig.baseUrl

    fun geocodeUrl(): String = EndpointConfig.getGisGeocodeUrl()
}
