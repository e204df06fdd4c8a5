package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.bluelinelabs.conductor.Controller

/**
 * Whether the window shows anything of the screens under [top] (a pushed screen): the window drawn as
 * [Screen.savePng] draws it (the test class runs in native graphics), with them and with them transparent (hidden,
 * they would give up the focus they hold). A frame is drawn before, as a device has drawn frames before the user
 * looks (a sliding panel skips its first).
 */
fun Screen.showsUnder(top: Controller): Boolean {
    val root = activity.window.decorView
    fun frame() = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    val under = (top.view!!.parent as ViewGroup).children.filter { it !== top.view && it.visibility == View.VISIBLE }.toList()
    frame()
    val shown = frame()
    val alphas = under.map { it.alpha }
    under.forEach { it.alpha = 0f }
    val alone = frame()
    under.zip(alphas).forEach { (view, alpha) -> view.alpha = alpha }
    return !shown.sameAs(alone)
}
