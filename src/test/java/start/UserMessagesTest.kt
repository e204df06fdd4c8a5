package start

import app.messages.UserMessageController
import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The server's message to the user (the seed user's "usnf") shows over the main screen after a restore; one the
 * server sends while the app runs reaches it through the event poll and is listed.
 */
@RunWith(RobolectricTestRunner::class)
class UserMessagesTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun theServersMessageShows() {
        val screen = SavedAccount.restored(stub)
        assertTrue(screen.dialogTexts().toString(), "Service of Truck 1 is due on Monday." in screen.dialogTexts())
    }

    @Test
    fun aMessageSentWhileTheAppRunsIsListed() {
        val screen = SavedAccount.restored(stub)
        stub.server.sendUserMessage("Dispatcher", "Bring Van 2 to the depot.")
        // the seed's message read: its OK opens the list of messages, where the event poll brings the new one
        screen.tap("OK")
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is UserMessageController })
        for (attempt in 0 until 15) {
            if ("Bring Van 2 to the depot." in screen.layOut().texts()) break
            screen.settle(quietMs = 500, timeoutMs = 3000)
        }
        assertTrue(screen.texts().toString(), "Bring Van 2 to the depot." in screen.texts())
    }
}
