// Stand-in for the analytics service client. The app reports screens, events and user properties to an outside
// analytics service whose SDK is not served here; this client keeps what is reported (in memory and in the log)
// so that the code that reports runs. Nothing is sent anywhere.
package app.network

import android.content.Context
import android.util.Log
import app.analytics.AnalyticsApi

class ApiClient(
    private val context: Context,
    private val collectionEnabled: Boolean,
    private val debugLogging: Boolean,
    private val userPropertiesEnabled: Boolean
) {

    fun createApi(): AnalyticsApi = RecordingAnalyticsApi()

    private inner class RecordingAnalyticsApi : AnalyticsApi {

        override fun setUserProperty(name: String, value: String) {
            if (userPropertiesEnabled) record("user_property", name, value)
        }

        override fun trackScreen(name: String, opened: Boolean) {
            record("screen", name, if (opened) "opened" else "closed")
        }

        override fun setUserId(id: String) {
            record("user_id", id, null)
        }

        override fun postEvent(event: String, parameter: String?, value: String?) {
            record(event, parameter, value)
        }
    }

    private fun record(name: String, parameter: String?, value: String?) {
        if (!collectionEnabled) return
        synchronized(reported) { reported.add(listOf(name, parameter, value)) }
        if (debugLogging) Log.d(TAG, "${context.packageName}: $name ${parameter.orEmpty()} ${value.orEmpty()}")
    }

    companion object {
        private const val TAG = "Analytics"

        /** What the app has reported in this process: event name, parameter and value. */
        val reported: MutableList<List<String?>> = ArrayList()
    }
}
