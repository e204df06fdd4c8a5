package start

import android.accounts.AccountManager
import app.account.login.SingleLoginController
import app.home.HomeController
import com.gpstrackingstore.trackhawkgps.R
import com.google.gson.JsonParser
import commonlogin.CommonLoginController
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URI
import kotlin.concurrent.thread

/** Accounts through the server's login page: the login, the start after it, saved accounts and the logout, against the stub. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun theLoginPageRefusesAWrongPasswordAndLogsInWithTheRightOne() {
        val screen = Screen.launch()
        val page = openLoginPage(screen)
        page.signIn(stub.user(), "not-the-password")
        // A wrong password adds no account and leaves the login page open.
        assertEquals(0, accounts(screen).size)
        assertFalse(page.activity.isFinishing)

        // The same page, still open, takes the second attempt.
        page.signIn(stub.user(), "demo-pass")
        assertEquals(listOf(stub.user()), accounts(screen))
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is HomeController })
    }

    @Test
    fun aLaterStartAfterALoginOnTheLoginPageRestoresTheSession() {
        val first = Screen.launch()
        openLoginPage(first).signIn(stub.user(), "demo-pass")
        first.finish()

        val screen = Screen.launch()
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is HomeController })
        assertTrue(screen.controllers().toString(), screen.controllers().none { it is SingleLoginController || it is CommonLoginController })
    }

    @Test
    fun logOutEndsTheSessionOnTheServerAndShowsTheAccountList() {
        val screen = Screen.launch()
        openLoginPage(screen).signIn(stub.user(), "demo-pass")
        // The session's sid, as this presenter gives it; it is used again after the logout.
        val sid = screen.activity.appComponent.provideThemePresenter().getLanguageCode()
        openAccounts(screen).press("LOG OUT")

        // A request on the ended session gets error 1 from the stub.
        assertEquals(1, ajax(sid)["error"].asInt)
        assertTrue(screen.controllers().toString(), screen.controllers().last() is CommonLoginController)
        assertTrue(screen.texts().toString(), stub.user() in screen.layOut().texts())
    }

    @Test
    fun aSecondAccountIsAddedTheFirstSwitchedToAndTheSecondRemoved() {
        val screen = Screen.launch()
        openLoginPage(screen).signIn(stub.user(), "demo-pass")
        // the account screen's bar action, after its title (the user's name), adds an account through the login page
        openAccounts(screen).tapButtonAfter(stub.user())
        loginPage(screen).signIn("ops", "ops-pass")
        assertEquals(listOf(stub.user(), "ops"), accounts(screen).sorted())
        // The ids are the seed's users: 3 for "ops", 1 for the first user. Switching back must
        // restore 1.
        assertEquals(3L, sessionUserId(screen))

        openAccounts(screen).tapLaidOut(stub.user())
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is HomeController })
        assertEquals(1L, sessionUserId(screen))

        // The button after "ops" removes that account, and YES confirms.
        openAccounts(screen).tapButtonAfter("ops").tap("YES")
        assertEquals(listOf(stub.user()), accounts(screen))
        assertTrue(screen.texts().toString(), "ops" !in screen.layOut().texts())
        // The confirmation dialog is gone once the account is removed.
        assertTrue(screen.dialogTexts().toString(), "Do you really want to delete the account?" !in screen.dialogTexts())
    }

    /** The settings tab's account screen (the tab reopens on it once it was open): the saved accounts and "Log out". */
    private fun openAccounts(screen: Screen): Screen {
        // after a login the app asks for notifications in a dialog, which the user answers first
        if (screen.activity.getString(R.string.notifications_dialog_phrase) in screen.dialogTexts()) screen.tap("No")
        screen.tapTab(6)
        // Once opened, the tab reopens on the account screen; otherwise the user's row leads
        // there.
        return if ("LOG OUT" in screen.settle().layOut().texts()) screen else screen.tap(stub.user())
    }

    /** The id of the session's user, read off the main thread as the app reads it. */
    private fun sessionUserId(screen: Screen): Long {
        var id = 0L
        // The read runs on another thread, and join makes its write to id visible here.
        thread { id = screen.activity.appComponent.provideThemePresenter().getUserId() }.join()
        return id
    }

    /** The stub's answer to core/search_items in the session [sid]. */
    private fun ajax(sid: String) = URI("${stub.server.baseUrl()}/bravaro/ajax.html?svc=core/search_items&params=%7B%7D&sid=$sid")
        .toURL().readText().let { JsonParser.parseString(it).asJsonObject }

    /**
     * The names of the saved accounts of the app's own type.
     */
    private fun accounts(screen: Screen) =
        AccountManager.get(screen.activity).getAccountsByType(screen.activity.getString(R.string.account_type)).map { it.name }
}
