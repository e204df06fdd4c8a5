/*
 * Sends session calls to the server URL from EndpointConfig; only logout takes its endpoint from
 * the caller. Each call packs its parameters into a JSON string, and unwrap turns the reply into
 * the returned value. Login replies are mapped to SessionData.
 */
package app.session

import app.config.EndpointConfig
import app.session2.SessionRemoteSource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.SessionData
import remote.client.ResponseHandler

/**
 * [SessionRemoteSource] over the session calls of [RemoteApi] on the configured server.
 */
class SessionRemoteRepository(
    private val api: RemoteApi,
) : ResponseHandler(), SessionRemoteSource {

    /**
     * Token login sends the flags as "fl" and an empty "operateAs".
     */
    override fun loginByToken(appName: String, flags: Int, token: String): SessionData {
        val params = JsonObject().apply {
            addProperty("token", token)
            addProperty("operateAs", "")
            addProperty("appName", appName)
            addProperty("fl", flags)
        }
        return unwrap(api.loginWithToken(EndpointConfig.getServerUrl(), params.toString())).toSessionData()
    }

    /**
     * Hash login sends the same fields as token login, except that it sends no flags.
     */
    override fun loginByHash(appName: String, authHash: String): SessionData {
        val params = JsonObject().apply {
            addProperty("authHash", authHash)
            addProperty("operateAs", "")
            addProperty("appName", appName)
        }
        return unwrap(api.loginWithAuthHash(EndpointConfig.getServerUrl(), params.toString())).toSessionData()
    }

    // An existing session is taken over when the server still answers its event polling
    override fun useSession(sid: String) {
        // The reply is unwrapped and then dropped; only whether the call gets through matters.
        unwrap(api.loadAvlEvents(EndpointConfig.getServerUrl(), sid))
    }

    override fun loadLocale(userId: Long, sid: String): String {
        val params = JsonObject().apply {
            addProperty("userId", userId)
        }
        return unwrap(api.loadLocale(EndpointConfig.getServerUrl(), params.toString(), sid))
    }

    // A locator token for the units, valid for the given number of seconds
    override fun createLocatorToken(duration: Long, unitIds: LongArray, sid: String): String {
        // Builds a create request for the unit ids. For example, unitIds [3, 7] become "items":
        // [3, 7]. "p" is sent as a string holding JSON text, not as a nested object.
        val params = JsonObject().apply {
            addProperty("callMode", "create")
            addProperty("app", "locator")
            addProperty("at", 0)
            addProperty("dur", duration)
            addProperty("fl", 256)
            addProperty("p", "{\"note\":\"\",\"zones\":0,\"tracks\":0}")
            add("items", JsonArray().apply { unitIds.forEach { add(it) } })
        }
        return unwrap(api.updateToken(EndpointConfig.getServerUrl(), params.toString(), sid))
    }

    /**
     * Logs out on the endpoint the caller gives.
     */
    override fun logout(endpoint: String, sid: String) {
        unwrap(api.logout(endpoint, sid))
    }

    /**
     * Makes the same logout call, but against the configured server.
     */
    override fun removeSession(sid: String) {
        unwrap(api.logout(EndpointConfig.getServerUrl(), sid))
    }
}
