package start

import app.home.HomeController
import app.account.login.SingleLoginController
import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program's start: App and MainActivity against the stub server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun withNoAccountItStartsAtTheLoginScreen() {
        val screen = Screen.launch()
        // The login screen must be the last controller, not merely one of them.
        assertTrue(screen.controllers().toString(), screen.controllers().last() is SingleLoginController)
    }

    @Test
    fun withASavedAccountItRestoresTheSessionAndShowsTheMainScreen() {
        val screen = SavedAccount.restored(stub)
        // any rather than last: other controllers, such as WhatsNewFragment, can be pushed over
        // the main screen at start.
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is HomeController })
    }
}
