package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.bluelinelabs.conductor.Controller

/**
 * Whether the window shows anything of the screens under [top] (a pushed screen): the window drawn as
 * [Screen.savePng] draws it (the test class runs in native graphics), with them and with them transparent (hidden,
 * they would give up the focus they hold). Two frames are drawn before, as a device has drawn frames before the user
 * looks (a sliding panel skips its first, and a scroll view's bars change after the first it draws).
 */
fun Screen.showsUnder(top: Controller): Boolean {
    // Only visible siblings of the top screen in its container; the rest draw nothing anyway.
    val under = (top.view!!.parent as ViewGroup).children.filter { it !== top.view && it.visibility == View.VISIBLE }.toList()
    repeat(2) { frame() }
    val shown = frame()
    // Alphas are kept and put back so later draws see the screens as before.
    val alphas = under.map { it.alpha }
    under.forEach { it.alpha = 0f }
    val alone = frame()
    under.zip(alphas).forEach { (view, alpha) -> view.alpha = alpha }
    // Equal frames mean the screens underneath add no pixel to the window.
    return !shown.sameAs(alone)
}

/** The window drawn as [Screen.savePng] draws it. */
private fun Screen.frame(): Bitmap =
    activity.window.decorView.let { root -> Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) } }

/** Whether [under] (a view [over] lies on) shows through [over]: the window, drawn twice as in [showsUnder], differs within [over] once [under] is transparent. */
fun Screen.showsThrough(over: View, under: View): Boolean {
    repeat(2) { frame() }
    val shown = frame()
    val alpha = under.alpha
    under.alpha = 0f
    val alone = frame()
    under.alpha = alpha
    // Only pixels inside [over]'s visible rectangle count; an empty rectangle gives false.
    val r = Rect().also { over.getGlobalVisibleRect(it) }
    return (r.left until r.right).any { x -> (r.top until r.bottom).any { y -> shown.getPixel(x, y) != alone.getPixel(x, y) } }
}
