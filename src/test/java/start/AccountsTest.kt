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
import commonlogin.CommonLoginController
import fleetserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** Accounts: the auth-hash login, the password change and a blocked account's warning, from the program's start against the stub. */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    @get:Rule
    val stub = StubServer()

    @Test
    fun aLongPressOnLogInOpensTheAuthHashDialogAndTheSeedsHashLogsIn() {
        val screen = Screen.launch()
        // The node is paired with its Compose view, because its boundsInRoot are in that view's
        // coordinates and the touch goes to it.
        val (root, logIn) = nodes(screen.activity.window.decorView).first { it.second.text() == "LOG IN" }
        longPress(root, logIn)
        screen.settle(quietMs = 500, timeoutMs = 5000)

        // The dialog is a window of its own, outside the activity's decor view, so every window is
        // searched.
        val dialog = windows().flatMap(::nodes)
        assertTrue(dialog.map { it.second.text() }.toString(), dialog.any { it.second.text() == "Enter AuthHash" })
        // The first text field in any window takes the seed's auth hash.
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
    fun aPasswordChangeOnTheFormMarksAWrongOldPasswordOpensCleanAgainAndWithTheRightOneShowsItsMessageEndsTheSessionAndTheNewOneLogsIn() {
        val screen = SavedAccount.restored(stub)
        fun openForm() = screen.settle().tap("Change password").layOut()
        fun change(old: String) {
            // field indexes the text inputs on screen, so the form's order decides where each text
            // goes: old password, then the new one twice.
            listOf(old, "N3w-pass!word", "N3w-pass!word").forEachIndexed { field, text ->
                nodes(screen.activity.window.decorView).filter { SemanticsActions.SetText in it.second.config }[field].second
                    .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
                screen.settle(quietMs = 300, timeoutMs = 3000)
            }
            screen.press("CHANGE PASSWORD").settle(quietMs = 500, timeoutMs = 5000).layOut()
        }

        screen.tapTab(6)
        openForm()
        change("not-the-password")
        // A wrong old password keeps the form open with the refusal shown.
        assertTrue(screen.texts().toString(), "Incorrect password" in screen.texts())
        // left and opened again: clean, with no warning and no progress
        screen.tapBack()
        openForm()
        assertTrue(screen.texts().toString(), "CHANGE PASSWORD" in screen.texts() && "Incorrect password" !in screen.texts())
        // No progress indicator may be left over from the refused attempt.
        assertTrue(nodes(screen.activity.window.decorView).none { SemanticsProperties.ProgressBarRangeInfo in it.second.config })

        // the texts of each frame from here on
        val frames = ArrayList<List<String>>()
        // Texts are kept per frame, because the message can be gone by the time the screen
        // settles; returning true lets each draw go ahead.
        screen.activity.window.decorView.viewTreeObserver.addOnPreDrawListener { frames += screen.texts(); true }
        // the session's end waits, as over a slow network: the settings show the message meanwhile
        stub.server.hold("core/logout")
        change("demo-pass")
        // The message must have shown while the logout was held.
        assertTrue(frames.flatten().toSet().toString(), frames.any { "Password changed" in it })
        // Released only after that check, so the message was looked for while the session was
        // still ending.
        stub.server.release("core/logout")
        // the change ends the session: the account list, where the user logs in again with the new password
        assertTrue(screen.settle().controllers().toString(), screen.controllers().last() is CommonLoginController)
        openLoginPage(screen).signIn(stub.user(), "N3w-pass!word")
        assertTrue(screen.controllers().toString(), screen.controllers().any { it is HomeController })
        // the new one again: the form's message (the same words as its first requirement) says why the server refuses it
        screen.tapTab(6)
        openForm()
        change("N3w-pass!word")
        // Both in one frame: the requirement line and the refusal read alike, so one of them alone
        // counts 1.
        assertTrue(frames.last().toString(), frames.any { frame -> frame.count { it == "The new password cannot be the same as the current one" } == 2 })
    }

    @Test
    fun aBlockedAccountShowsItsWarningFromTheStart() {
        val first = Screen.launch()
        // An account with a blocked token is saved, and the screen closed, so the next launch
        // restores it.
        SavedAccount.leave(first.activity, stub.user(), seedList("blockedTokens"))
        first.finish()

        // the restore's batch is refused: the account list, where the account logs in again
        val screen = Screen.launch().tapLaidOut(stub.user())
        assertTrue(screen.texts().toString(), "Your account expires today" in screen.texts())
        // A refused restore must never reach the home screen.
        assertTrue(screen.controllers().toString(), screen.controllers().none { it is HomeController })
    }

    /** The first entry of the seed's list [key]. */
    private fun seedList(key: String) = Regex("\"$key\": \\[\"(\\w+)\"").find(File(StubServer.SEED).readText())!!.groupValues[1]

    /** The root views of the app's windows (the activity's and its dialogs'). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        // mViews is a hidden field of the platform's window manager, read by reflection.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // Copied, so a window opening or closing does not change the list while it is walked.
        return ArrayList(global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>)
    }

    /**
     * Null for a node with no text; several text parts are joined with ", ".
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** The Compose nodes (merged, as a user sees them) under [view], each with the Compose view that holds it. */
    private fun nodes(view: View): List<Pair<View, SemanticsNode>> {
        val out = ArrayList<Pair<View, SemanticsNode>>()
        fun walk(v: View) {
            // A Compose host: its semantics tree is walked in place of child views.
            if (v is ViewRootForTest) {
                // Depth-first, each node before its children, all paired with the same host view.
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
        // Both events share this down time, which marks them as one gesture.
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
        // the button's timeout is a coroutine delay, which runs on the real clock
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        // The up event is stamped with the current uptime, after the hold.
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, center.x, center.y, 0))
    }
}
