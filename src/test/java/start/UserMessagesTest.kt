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
 * server sends while the app runs reaches it through the event poll, pops up and is listed.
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
    fun aMessageSentWhileTheAppRunsPopsUpAndIsListed() {
        val screen = SavedAccount.restored(stub)
        // the seed's message read: its OK opens the list of messages, over which the new one pops up
        screen.tap("OK")
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is UserMessageController })
        stub.server.sendUserMessage("Dispatcher", "Bring Van 2 to the depot.")
        for (attempt in 0 until 15) {
            if ("Bring Van 2 to the depot." in screen.dialogTexts() && "Bring Van 2 to the depot." in screen.layOut().texts()) break
            screen.settle(quietMs = 500, timeoutMs = 3000)
        }
        assertTrue(screen.dialogTexts().toString(), "Bring Van 2 to the depot." in screen.dialogTexts())
        assertTrue(screen.texts().toString(), "Bring Van 2 to the depot." in screen.texts())
    }
}
