package start

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * The program as Android starts it on Robolectric: the App of the manifest, then its launcher [MainActivity]; the
 * main looper is run (its clock moving, so that Compose draws its frames) while the app's background work answers,
 * until what the screen shows stays the same.
 */
class Screen private constructor(private val controller: ActivityController<MainActivity>) {

    val activity: MainActivity get() = controller.get()


    /** Runs the main looper until the screen's texts have stayed the same for [quietMs], at most [timeoutMs]. */
    fun settle(quietMs: Long = 1500, timeoutMs: Long = 30000): Screen {
        val looper = shadowOf(Looper.getMainLooper())
        var last = texts()
        var sameSince = System.currentTimeMillis()
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            val now = texts()
            if (now != last) {
                last = now
                sameSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - sameSince >= quietMs) {
                break
            }
        }
        return this
    }

    /** The screens on top of the activity's routers, by class. */
    fun controllers(): List<Controller> {
        val out = ArrayList<Controller>()
        fun collect(router: com.bluelinelabs.conductor.Router) {
            router.backstack.forEach { transaction ->
                out.add(transaction.controller)
                transaction.controller.childRouters.forEach(::collect)
            }
        }
        routers().forEach(::collect)
        return out
    }

    private fun routers() = listOf("router", "lceRouter").mapNotNull { name ->
        MainActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(activity)
            as? com.bluelinelabs.conductor.Router
    }

    /** The texts the screen shows: of its text views and of its Compose content, in order. */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        fun compose(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out.add(it.text) }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out.add(it.text) }
            node.children.forEach(::compose)
        }
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            when {
                view is ViewRootForTest -> compose(view.semanticsOwner.rootSemanticsNode)
                view is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }?.let(out::add)
                view is ViewGroup -> (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
            }
        }
        walk(activity.window.decorView)
        return out
    }

    /** Draws the window into [file] as a PNG (Robolectric's native graphics). */
    fun savePng(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Hands the running activity [intent], as a tapped notification does (the activity is single-top). */
    fun newIntent(intent: android.content.Intent): Screen {
        controller.newIntent(intent)
        return settle()
    }

    /** The user leaves the app, the system ends it for memory, and the user comes back: a new activity from the saved state. */
    fun reopened(): Screen {
        val state = android.os.Bundle()
        controller.saveInstanceState(state).pause().stop().destroy()
        return Screen(Robolectric.buildActivity(MainActivity::class.java).setup(state)).settle()
    }

    /** Closes the activity, as when the user leaves the app. */
    fun finish() {
        controller.pause().stop().destroy()
    }

    companion object {
        /**
         * Starts the launcher activity (App is created first, as the manifest names it) on a host with a battery state,
         * as a device always has: the sticky ACTION_BATTERY_CHANGED of a full battery, unplugged.
         */
        @Suppress("DEPRECATION")
        fun launch(): Screen {
            RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100))
            restartComposeDispatcher()
            return Screen(Robolectric.buildActivity(MainActivity::class.java).setup()).settle()
        }

        /**
         * Robolectric empties the main looper between tests: a dispatch that Compose's main dispatcher (one for the whole
         * run) had posted there is lost, and the dispatcher, which posts again only once that one has run, would run none
         * of its work any more (the next test's forms never recompose). Its dispatch is posted anew.
         */
        private fun restartComposeDispatcher() {
            val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
            val dispatch = field("dispatchCallback").get(main)
            if (field("scheduledTrampolineDispatch").getBoolean(main)) (field("handler").get(main) as Handler).post(dispatch as Runnable)
            if (field("scheduledFrameDispatch").getBoolean(main)) main.choreographer.postFrameCallback(dispatch as Choreographer.FrameCallback)
        }
    }
}
