package app.utils

import android.content.Context

/**
 * The device's screen resolution as analytics reports it (user property "user_resolution"): width x height in pixels.
 */
object ScreenResolution {

    fun get(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }
}
