/*
 * Sends session and token requests to a remote server and turns each reply into a Result. Most
 * methods POST form parameters to the endpoint's ajax.html page: a service name, a JSON parameter
 * string and, after login, the session id. One method instead GETs the avl_evts path. Every method
 * body runs inside execute from BaseRemoteClient. A reply first passes an HTTP status check, then
 * an error check on its parsed body, and only after that is a value read from it. The two login
 * methods share parseLoginResult, which maps the reply into a Session.
 */
package app.session

import app.json.parseFeatures
import app.json.parseItem
import app.json.parseJson
import com.google.gson.Gson
import com.jalberix.bravaro.remote.model.Session
import okhttp3.Response
import remote.client.BaseRemoteClient
import remote.client.ErrorParser
import remote.client.HttpClient
import remote.client.Result

/**
 * Holds no state besides the injected HTTP client, which performs every request.
 */
class AjaxRemoteApi(private val client: HttpClient) : BaseRemoteClient(), RemoteApi {

    /**
     * Posts the token/update service with the session id and returns the reply's h string.
     */
    override fun refreshToken(endpoint: String, paramsJson: String, sid: String): Result<String> = execute {
        val url = "$endpoint/bravaro/ajax.html"
        val params = HttpClient.QueryParams().apply {
            add("svc", "token/update")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postEmpty(url, params)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        // A missing body leaves json null, and that null is what parseError receives.
        val json = response.body?.let(::parseJson)
        val error = ErrorParser.parseError(json)
        if (error != null) {
            Result(error)
        } else {
            val root = json!!.asJsonObject
            // An object without h gives an empty string instead of an error, so callers must treat
            // empty as no value.
            val h = if (root.has("h")) root.get("h").asString else ""
            Result(h)
        }
    }

    /**
     * Logs in without a session id; parseLoginResult does the status and error checks and builds
     * the Session.
     */
    override fun loginWithToken(endpoint: String, paramsJson: String): Result<Session> = execute {
        val url = "$endpoint/bravaro/ajax.html"
        val params = HttpClient.QueryParams().apply {
            add("svc", "token/login")
            add("params", paramsJson)
        }
        parseLoginResult(client.postEmpty(url, params))
    }

    /**
     * Sends the same token/update request as refreshToken and extracts h the same way.
     */
    override fun updateToken(endpoint: String, paramsJson: String, sid: String): Result<String> = execute {
        val url = "$endpoint/bravaro/ajax.html"
        val params = HttpClient.QueryParams().apply {
            add("svc", "token/update")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postEmpty(url, params)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        val json = response.body?.let(::parseJson)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        val error = ErrorParser.parseError(json)
        if (error != null) {
            Result(error)
        } else {
            val root = json!!.asJsonObject
            val h = if (root.has("h")) root.get("h").asString else ""
            Result(h)
        }
    }

    /**
     * Uses token/update but reads no value from the reply, so success means only that both checks
     * passed.
     */
    override fun confirmTokenUpdate(endpoint: String, paramsJson: String, sid: String): Result<Unit> = execute {
        val url = "$endpoint/bravaro/ajax.html"
        val params = HttpClient.QueryParams().apply {
            add("svc", "token/update")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postEmpty(url, params)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        // return@execute leaves the block early with the error, so Result(Unit) is reached only
        // when parseErrorFromResponse finds none.
        ErrorParser.parseErrorFromResponse(response)?.let { return@execute Result(it) }
        Result(Unit)
    }

    /**
     * Posts token/list and returns h from the first array element only, dropping any later
     * entries.
     */
    override fun listTokens(endpoint: String, paramsJson: String, sid: String): Result<String> = execute {
        val url = "$endpoint/bravaro/ajax.html"
        val params = HttpClient.QueryParams().apply {
            add("svc", "token/list")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postEmpty(url, params)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        val json = response.body?.let(::parseJson)
        val error = ErrorParser.parseError(json)
        if (error != null) {
            Result(error)
        } else {
            // An empty array makes first() throw NoSuchElementException instead of producing an
            // empty result.
            val first = json!!.asJsonArray.first().asJsonObject
            val h = if (first.has("h")) first.get("h").asString else ""
            Result(h)
        }
    }

    /**
     * Issues a GET to the avl_evts path with only the session id; the caller gets success or an
     * error, never event data.
     */
    override fun loadAvlEvents(endpoint: String, sid: String): Result<Unit> = execute {
        val url = "$endpoint/avl_evts"
        val params = HttpClient.QueryParams().apply {
            add("sid", sid)
        }
        val response = client.get(url, params)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        ErrorParser.parseErrorFromResponse(response)?.let { return@execute Result(it) }
        Result(Unit)
    }

    /**
     * Follows the same flow as loginWithToken, but calls the core/use_auth_hash service.
     */
    override fun loginWithAuthHash(endpoint: String, paramsJson: String): Result<Session> = execute {
        val url = "$endpoint/bravaro/ajax.html"
        val params = HttpClient.QueryParams().apply {
            add("svc", "core/use_auth_hash")
            add("params", paramsJson)
        }
        parseLoginResult(client.postEmpty(url, params))
    }

    /**
     * Sends only the service value and the session id; a reply without an error yields
     * Result(Unit).
     */
    override fun logout(endpoint: String, sid: String): Result<Unit> = execute {
        val url = "$endpoint/bravaro/ajax.html"
        val params = HttpClient.QueryParams().apply {
            add("svc", "core/logout&params={}")
            add("sid", sid)
        }
        val response = client.postEmpty(url, params)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        ErrorParser.parseErrorFromResponse(response)?.let { return@execute Result(it) }
        Result(Unit)
    }

    /**
     * Returns the whole reply serialised again with toString, leaving locale parsing to the
     * caller.
     */
    override fun loadLocale(endpoint: String, paramsJson: String, sid: String): Result<String> = execute {
        val url = "$endpoint/bravaro/ajax.html"
        val params = HttpClient.QueryParams().apply {
            add("svc", "user/get_locale")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postEmpty(url, params)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        val json = response.body?.let(::parseJson)
        val error = ErrorParser.parseError(json)
        if (error != null) {
            Result(error)
        } else {
            Result(json!!.toString())
        }
    }

    /**
     * Fields read without a null check (eid, wsdk_version, tm, user and features) are required,
     * because Gson's get returns null for an absent key and the following call then throws. The
     * optional fields fall back to an empty string.
     */
    private fun parseLoginResult(response: Response): Result<Session> = execute {
        val json = response.body?.let(::parseJson)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }

        val error = ErrorParser.parseError(json)
        if (error != null) {
            Result(error)
        } else {
            val obj = json!!.asJsonObject
            val eid = obj.get("eid").asString
            val wsdkVersion = obj.get("wsdk_version").asString
            // tm is read as a Long and passed as serverTimeSec.
            val serverTimeSec = obj.get("tm").asLong
            val localVersion = if (obj.get("local_version") != null) obj.get("local_version").asString else ""
            // The user object and the features object are each handed to a parser together with a
            // new Gson instance.
            val user = obj.get("user").asJsonObject.let { userObj ->
                parseItem(Gson(), userObj)
            }
            val baseUrl = if (obj.get("base_url") != null) obj.get("base_url").asString else ""
            val videoServiceUrl = if (obj.get("video_service_url") != null) obj.get("video_service_url").asString else ""
            val gisGeocode = if (obj.get("gis_geocode") != null) obj.get("gis_geocode").asString else ""
            val gisRender = if (obj.get("gis_render") != null) obj.get("gis_render").asString else ""
            val features = parseFeatures(Gson(), obj.get("features").asJsonObject)
            val gisSid = if (obj.get("gis_sid") != null) obj.get("gis_sid").asString else ""
            // The arguments are positional and must match Session's constructor order.
            // localVersion comes before serverTimeSec, and gisSid comes before the two gis URLs,
            // which differs from the order the fields are read above.
            Result(
                Session(
                    eid,
                    wsdkVersion,
                    localVersion,
                    serverTimeSec,
                    user,
                    features,
                    baseUrl,
                    videoServiceUrl,
                    gisSid,
                    gisGeocode,
                    gisRender
                )
            )
        }
    }
}
