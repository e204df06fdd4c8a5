package command.repo

import app.common.ApiException2
import app.config.EndpointConfig
import app.network.UrlHelper
import app.remote.commands.CommandApiImpl
import app.session.AjaxRemoteApi
import app.session.SessionRemoteRepository
import app.session2.SessionContract
import com.google.gson.JsonParser
import fleetserver.FleetServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import remote.batch.RemoteBatchClient
import remote.client.HttpClient
import java.io.File
import java.lang.reflect.Proxy

/**
 * Logs in with the seed's token, then goes the command path through CommandRemoteRepository: the command types of
 * two units (core/get_hw_cmds in a batch), the templates of one (core/get_hw_cmds), a command sent (unit/exec_cmd)
 * and one the unit does not have.
 */
class CommandsAgainstStubTest {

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
    fun loadCommandsAndSendOne() {
        val client = HttpClient(OkHttpClient(), OkHttpClient())
        val token = JsonParser.parseString(File(SEED).readText()).asJsonObject
            .getAsJsonArray("tokens")[0].asString
        val session = SessionRemoteRepository(AjaxRemoteApi(client)).loginByToken("bravaro", 1, token)
        val sessionLocal = Proxy.newProxyInstance(SessionContract::class.java.classLoader, arrayOf(SessionContract::class.java)) { _, method, _ ->
            if (method.name == "getSid") session.sessionId else throw UnsupportedOperationException(method.name)
        } as SessionContract
        val commands = CommandRemoteRepository(CommandApiImpl(client), RemoteBatchClient(client), sessionLocal, UrlHelper())

        assertEquals(listOf(listOf("block_engine", "driver_msg"), listOf("driver_msg")),
            commands.getUnitCommandNames(longArrayOf(10, 11), "en").map { it.sorted() })

        val message = commands.getCommandTemplates(10, "en").single { it.type == "driver_msg" }
        assertEquals(0, message.hwFormat)
        assertEquals(listOf("msg"), message.fields.map { it.id })
        assertEquals(200, message.fields[0].maxLength)
        assertEquals(true, message.fields[0].required)

        commands.sendCommand(longArrayOf(10, 11), "Send message", "hello", "en")
        val error = assertThrows(ApiException2::class.java) {
            commands.sendCommand(longArrayOf(11), "Block engine", "", "en")
        }
        assertEquals(4, error.code)
    }

    private companion object {
        const val SEED = "stubs/fleetserver/seed.json"
    }
}
