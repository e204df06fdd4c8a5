package start

import app.messages.UserMessageController
import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The server's message to the user (the user's "usnf") shows over the main screen after a restore; one the
 * server sends while the app runs reaches it through the event poll, pops up and is listed. The pop-up's OK marks the
 * message read; its "Show all" (with more than one unread) opens the list of messages.
 */
@RunWith(RobolectricTestRunner::class)
class UserMessagesTest {

    @get:Rule
    val stub = StubServer()

    /** The app started again with a saved session, after the server sent the user a message. */
    private fun restoredWithAMessage(): Screen {
        // Sent before the restore, so the message is already waiting when the app starts.
        stub.server.sendUserMessage("Fleet office", "Service of Truck 1 is due on Monday.")
        return SavedAccount.restored(stub)
    }

    @Test
    fun theServersMessageShows() {
        val screen = restoredWithAMessage()
        assertTrue(screen.dialogTexts().toString(), "Service of Truck 1 is due on Monday." in screen.dialogTexts())
    }

    @Test
    fun aMessageSentWhileTheAppRunsPopsUpAfterOkMarkedTheFirstRead() {
        val screen = restoredWithAMessage()
        // the first message read with OK: the main screen stays, and the new message pops up alone (the first is read)
        screen.tap("OK")
        // OK closes the pop-up without opening the list of messages.
        assertTrue(screen.controllers().toString(), screen.controllers().none { it is UserMessageController })
        stub.server.sendUserMessage("Dispatcher", "Bring Van 2 to the depot.")
        // The app's event poll decides when the message arrives, so this waits up to 15 rounds of
        // at most 3 s each.
        for (attempt in 0 until 15) {
            if ("Bring Van 2 to the depot." in screen.dialogTexts()) break
            screen.settle(quietMs = 500, timeoutMs = 3000)
        }
        assertTrue(screen.dialogTexts().toString(), "Bring Van 2 to the depot." in screen.dialogTexts())
    }

    @Test
    fun showAllOpensTheListWhichListsAMessageSentWhileItShows() {
        // Sent before the second message so both are unread at start; "Show all" needs more than
        // one unread.
        stub.server.sendUserMessage("Dispatcher", "Bring Van 2 to the depot.")
        val screen = restoredWithAMessage()
        // two unread messages: the first pops up with "Show all", which opens the list of messages
        screen.tap("Show all")
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is UserMessageController })
        stub.server.sendUserMessage("Dispatcher", "Fuel Truck 1 tonight.")
        for (attempt in 0 until 15) {
            // The list is laid out each round so a row added while it shows is among the texts
            // read.
            if ("Fuel Truck 1 tonight." in screen.layOut().texts()) break
            screen.settle(quietMs = 500, timeoutMs = 3000)
        }
        assertTrue(screen.texts().toString(), "Fuel Truck 1 tonight." in screen.texts())
    }
}
