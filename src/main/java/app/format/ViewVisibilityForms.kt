package app.format

import android.content.Context
import android.view.View
import androidx.annotation.DimenRes

// The call forms some screens use for the view helpers of ViewUtilsKt.kt

/** Shows [views] when this is true, hides them (gone) otherwise. */
fun Boolean.setViewsVisible(vararg views: View) = setViewsVisible(this, *views)

fun setInvisible(view: View) = view.setInvisible()

fun Context.getDimensionPixelSize(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)
