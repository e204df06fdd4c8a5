package app.ui.state

import android.view.View

// How much of a disabled action shows through
private const val DISABLED_ALPHA = 0.38f

/** Lets [view] be used again, at full opacity. */
fun enable(view: View) {
    view.isEnabled = true
    view.alpha = 1f
}

/** Keeps [view] from being used and dims it. */
fun disable(view: View) {
    view.isEnabled = false
    view.alpha = DISABLED_ALPHA
}
