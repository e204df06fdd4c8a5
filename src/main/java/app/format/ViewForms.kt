package app.format

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

// The function forms many screens call of the extensions in ViewUtilsKt.

/** Shows the views (the function form of [View.show]). */
fun show(vararg views: View) = views.forEach { it.show() }

/** Hides the views (the function form of [View.hide]). */
fun hide(vararg views: View) = views.forEach { it.hide() }

/** The colour of [color] in this context's theme-less resources (the extension form of [getColorCompat]). */
@ColorInt
fun Context.getColorCompat(@ColorRes color: Int): Int = getColorCompat(this, color)
