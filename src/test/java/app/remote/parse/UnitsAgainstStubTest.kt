package app.remote.parse

import app.config.EndpointConfig
import app.events.EventsApiImpl
import app.network.UrlHelper
import app.remote.RemoteApiImpl
import app.session.AjaxRemoteApi
import app.session.SessionRemoteRepository
import com.google.gson.JsonParser
import fleetserver.FleetServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import remote.batch.RemoteBatchClient
import remote.client.HttpClient
import java.io.File

/** Logs in with the seed's token through the session repository, then loads the units through ItemRemoteRepository. */
class UnitsAgainstStubTest {

    private lateinit var server: FleetServer

    @Before
    fun startServer() {
        server = FleetServer.start(0, SEED)
        EndpointConfig.setApiUrl(server.baseUrl())
    }

    @After
    fun stopServer() {
        EndpointConfig.setApiUrl("")
        server.stop()
    }

    @Test
    fun logInWithTokenAndLoadUnits() {
        val client = HttpClient(OkHttpClient(), OkHttpClient())
        val token = JsonParser.parseString(File(SEED).readText()).asJsonObject
            .getAsJsonArray("tokens")[0].asString

        val session = SessionRemoteRepository(AjaxRemoteApi(client)).loginByToken("bravaro", 1, token)
        val units = ItemRemoteRepository(RemoteApiImpl(client), EventsApiImpl(), RemoteBatchClient(client), UrlHelper())
            .getUnits(session.sessionId)

        assertEquals(listOf("Trailer 3", "Truck 1", "Van 2"), units.map { it.name.orEmpty() }.sorted())
        assertEquals(listOf(10L, 11L, 12L), units.map { it.id }.sorted())
    }

    private companion object {
        const val SEED = "stubs/fleetserver/seed.json"
    }
}
