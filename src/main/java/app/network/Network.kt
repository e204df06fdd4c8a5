/*
 * Runs a callback only when the system reports an active connected network; otherwise it is
 * silently skipped, and nothing waits for connectivity to return.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager

fun runIfConnected(context: Context, function: () -> Unit) {
    if (isNetworkAvailable(context)) {
        function()
    }
}

fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isConnected
}
