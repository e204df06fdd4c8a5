/*
 * View helpers: visibility setters, dp to pixels, on-screen x, and layout inflation into this
 * group. GONE frees the layout space, while INVISIBLE keeps it.
 */
package ui

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/**
 * Uses the system density and truncates, e.g. 2.5 at density 2.75 gives 6.875, which becomes 6.
 */
fun Float.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Index 0 of the location array is x.
 */
fun View.getScreenX(): Int = IntArray(2).also(::getLocationOnScreen)[0]

fun ViewGroup.inflateLayout(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)
