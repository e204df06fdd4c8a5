package start

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.home.HomeController
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import commonlogin.CommonLoginController
import fleetserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.time.Duration

/** Accounts: the auth-hash login, the password change and a blocked account's warning, from the program's start against the stub. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun aLongPressOnLogInOpensTheAuthHashDialogAndTheSeedsHashLogsIn() {
        val screen = Screen.launch()
        val (root, logIn) = nodes(screen.activity.window.decorView).first { it.second.text() == "LOG IN" }
        longPress(root, logIn)
        screen.settle(quietMs = 500, timeoutMs = 5000)

        val dialog = windows().flatMap(::nodes)
        assertTrue(dialog.map { it.second.text() }.toString(), dialog.any { it.second.text() == "Enter AuthHash" })
        dialog.first { SemanticsActions.SetText in it.second.config }.second
            .config[SemanticsActions.SetText].action!!(AnnotatedString(seedList("authHashes")))
        screen.settle(quietMs = 300, timeoutMs = 3000)
        windows().flatMap(::nodes).first { it.second.text() == "OK" }.second
            .config[SemanticsActions.OnClick].action!!()
        screen.settle()

        assertTrue(screen.controllers().toString(), screen.controllers().any { it is HomeController })
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // a phone tall enough for the whole form, which doesn't scroll
    fun aPasswordChangeOnTheFormMarksAWrongOldPasswordOpensCleanAgainAndWithTheRightOneEndsTheSession() {
        val screen = SavedAccount.restored(stub)
        fun openForm() = screen.apply { activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(6) }
            .settle().tap("Change password").layOut()
        fun change(old: String) {
            listOf(old, "N3w-pass!word", "N3w-pass!word").forEachIndexed { field, text ->
                nodes(screen.activity.window.decorView).filter { SemanticsActions.SetText in it.second.config }[field].second
                    .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
                screen.settle(quietMs = 300, timeoutMs = 3000)
            }
            screen.press("CHANGE PASSWORD").settle(quietMs = 500, timeoutMs = 5000).layOut()
        }

        openForm()
        change("not-the-password")
        assertTrue(screen.texts().toString(), "Incorrect password" in screen.texts())
        // left and opened again: clean, with no warning and no progress
        screen.tapBack()
        openForm()
        assertTrue(screen.texts().toString(), "CHANGE PASSWORD" in screen.texts() && "Incorrect password" !in screen.texts())
        assertTrue(nodes(screen.activity.window.decorView).none { SemanticsProperties.ProgressBarRangeInfo in it.second.config })

        change("demo-pass")
        assertEquals(302, loginPage("demo", "N3w-pass!word"))
        // the change ends the session: the account list
        assertTrue(screen.controllers().toString(), screen.controllers().last() is CommonLoginController)
    }

    @Test
    fun aBlockedAccountShowsItsWarningFromTheStart() {
        val first = Screen.launch()
        SavedAccount.leave(first.activity, stub.user(), seedList("blockedTokens"))
        first.finish()

        // the restore's batch is refused: the account list, where the account logs in again
        val screen = Screen.launch().tapLaidOut(stub.user())
        assertTrue(screen.texts().toString(), "Your account expires today" in screen.texts())
        assertTrue(screen.controllers().toString(), screen.controllers().none { it is HomeController })
    }

    /** The first entry of the seed's list [key]. */
    private fun seedList(key: String) = Regex("\"$key\": \\[\"(\\w+)\"").find(File(StubServer.SEED).readText())!!.groupValues[1]

    /** The stub's login page answered for a user name and password: 302 (to the app) when they are right. */
    private fun loginPage(user: String, password: String): Int {
        val url = URI("${stub.server.baseUrl()}/login.html?redirect_uri=app%3A%2F%2Fdone").toURL()
        val connection = url.openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("login=$user&passw=$password".toByteArray()) }
        return connection.responseCode
    }

    /** The root views of the app's windows (the activity's and its dialogs'). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return ArrayList(global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>)
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** The Compose nodes (merged, as a user sees them) under [view], each with the Compose view that holds it. */
    private fun nodes(view: View): List<Pair<View, SemanticsNode>> {
        val out = ArrayList<Pair<View, SemanticsNode>>()
        fun walk(v: View) {
            if (v is ViewRootForTest) {
                fun add(node: SemanticsNode) {
                    out.add(v as View to node)
                    node.children.forEach(::add)
                }
                add(v.semanticsOwner.rootSemanticsNode)
            } else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return out
    }

    /** A finger held on [node] past the long-press timeout, then lifted. */
    private fun longPress(root: View, node: SemanticsNode) {
        val center = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
        // the button's timeout is a coroutine delay, which runs on the real clock
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, center.x, center.y, 0))
    }
}
