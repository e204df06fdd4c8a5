package fleetserver

import app.config.EndpointConfig
import app.session.AjaxRemoteApi
import app.session.SessionRemoteRepository
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.rules.ExternalResource
import remote.client.HttpClient
import java.io.File
import java.net.URLEncoder
import java.lang.reflect.Proxy

/**
 * The stub fleet server for one test: started from the seed on a free loopback port, with the app's endpoint
 * setting pointed at it, and stopped after the test.
 */
class StubServer : ExternalResource() {

    lateinit var server: FleetServer
        private set

    /** The app's HTTP client, as the remote sources take it. */
    val client = HttpClient(OkHttpClient(), OkHttpClient())

    override fun before() {
        // Port 0 asks for any free port, so the address is only known from baseUrl() once the
        // server has started.
        server = FleetServer.start(0, SEED)
        EndpointConfig.setApiUrl(server.baseUrl())
        // the server of unit location links (a build setting, read when a link is made)
        System.setProperty("bravaro.LOCATOR_URL", server.baseUrl())
    }

    override fun after() {
        // The endpoint settings are global to the process; clearing them keeps a later test from
        // reaching this stopped server.
        EndpointConfig.setApiUrl("")
        // the session's server, which a logged-in app sets, goes with the stub
        EndpointConfig.setBaseUrl("")
        server.stop()
    }

    /** Logs in through the app's session repository with the seed's token and returns the session id. */
    fun login(): String = SessionRemoteRepository(AjaxRemoteApi(client)).loginByToken("bravaro", 1, token()).sessionId

    /** The items of [type] (user, avl_resource, ...) as the server holds them now (core/search_items). */
    fun items(type: String): List<com.google.gson.JsonObject> {
        val params = HttpClient.QueryParams().apply {
            add("svc", "core/search_items")
            // A "*" mask on sys_name, so every item of the type is asked for, not one by name.
            add("params", """{"spec":{"itemsType":"$type","propName":"sys_name","propValueMask":"*","sortType":"sys_name"},"force":1,"flags":-1,"from":0,"to":0}""")
            // login() runs on every call, so each query goes out in a session of its own.
            add("sid", login())
        }
        // A reply with no body fails here on body!! rather than in the parser.
        val reply = client.postEmpty("${server.baseUrl()}/bravaro/ajax.html", params).use { JsonParser.parseString(it.body!!.string()) }
        return reply.asJsonObject.getAsJsonArray("items").map { it.asJsonObject }
    }

    /** The stub's answer to the ajax call [svc] with [params], sent in a session of its own. */
    fun ajax(svc: String, params: String): JsonElement {
        // Only params is URL-encoded; svc and the session id go into the URL as given.
        val url = "${server.baseUrl()}/bravaro/ajax.html?svc=$svc&sid=${login()}&params=" + URLEncoder.encode(params, "UTF-8")
        // A plain OkHttp GET outside the app's client, so the reply comes back as raw JSON.
        return OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { JsonParser.parseString(it.body!!.string()) }
    }

    /** The seed's user as the server holds it now. */
    fun userItem(): com.google.gson.JsonObject = items("user").single { it["nm"].asString == user() }

    /** The seed's user name and the token its login page hands out. */
    fun user(): String = seed().getAsJsonObject("user")["nm"].asString

    /**
     * The first token only; an empty "tokens" list throws here.
     */
    fun token(): String = seed().getAsJsonArray("tokens")[0].asString

    private fun seed() = JsonParser.parseString(File(SEED).readText()).asJsonObject

    /**
     * SEED is relative to the test run's working directory. answering routes every call to answer
     * by method name, toString, equals and hashCode included; a null answer for a primitive return
     * type throws.
     */
    companion object {
        const val SEED = "stubs/fleetserver/seed.json"

        /** An instance of [type] whose calls [answer] gets by method name. */
        @Suppress("UNCHECKED_CAST")
        fun <T> answering(type: Class<T>, answer: (String) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) } as T
    }
}
