package app.format

import android.view.View

/** The view's top edge in screen coordinates, in pixels. */
fun View.getScreenY(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location[1]
}
