package start

import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server's message to the user (the seed user's "usnf") shows over the main screen after a restore. */
@RunWith(RobolectricTestRunner::class)
class UserMessagesTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun theServersMessageShows() {
        val screen = SavedAccount.restored(stub)
        assertTrue(screen.dialogTexts().toString(), "Service of Truck 1 is due on Monday." in screen.dialogTexts())
    }
}
