package app.resources2

import android.util.Log

/** Writes the app's non-fatal errors to the log. */
object Logger {

    private const val TAG = "Bravaro"

    fun log(message: String) {
        Log.w(TAG, message)
    }
}
