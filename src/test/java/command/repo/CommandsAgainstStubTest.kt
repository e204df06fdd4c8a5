package command.repo

import app.common.ApiException2
import app.network.UrlHelper
import app.remote.commands.CommandApiImpl
import app.session2.SessionContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import remote.batch.RemoteBatchClient
import fleetserver.StubServer
import fleetserver.StubServer.Companion.answering
import org.junit.Rule

/**
 * Logs in with the seed's token, then goes the command path through CommandRemoteRepository: the command types of
 * two units (core/get_hw_cmds in a batch), the templates of one (core/get_hw_cmds), a command sent (unit/exec_cmd)
 * and one the unit does not have.
 */
class CommandsAgainstStubTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun loadCommandsAndSendOne() {
        val client = stub.client
        val sid = stub.login()
        // Only getSid is expected; any other call fails the test.
        val sessionLocal = answering(SessionContract::class.java) { if (it == "getSid") sid else throw UnsupportedOperationException(it) }
        val commands = CommandRemoteRepository(CommandApiImpl(client), RemoteBatchClient(client), sessionLocal, UrlHelper())

        // the video service's commands (`_video_*`, both units have video) are the app's own, hidden from the user
        assertEquals(listOf(listOf("block_engine", "driver_msg"), listOf("driver_msg")),
            commands.getUnitCommandNames(longArrayOf(10, 11), "en").map { names -> names.filterNot { it.startsWith("_") }.sorted() })

        // single fails unless exactly one driver_msg template is present.
        val message = commands.getCommandTemplates(10, "en").single { it.type == "driver_msg" }
        assertEquals(0, message.hwFormat)
        assertEquals(listOf("msg"), message.fields.map { it.id })
        assertEquals(200, message.fields[0].maxLength)
        assertEquals(true, message.fields[0].required)

        // Sending to both units must not throw; nothing else is checked.
        commands.sendCommand(longArrayOf(10, 11), "Send message", "hello", "en")
        val error = assertThrows(ApiException2::class.java) {
            // Unit 11 lists no block_engine (see above), so the server rejects the command with
            // code 4.
            commands.sendCommand(longArrayOf(11), "Block engine", "", "en")
        }
        assertEquals(4, error.code)
    }

}
