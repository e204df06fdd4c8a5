/*
 * Contract that AnalyticsTrackerImpl uses to send user id, user properties, screen changes and
 * events.
 */
package app.analytics

interface AnalyticsApi {
    fun setUserProperty(name: String, value: String)

    fun trackScreen(name: String, opened: Boolean)

    fun setUserId(id: String)

    fun postEvent(event: String, parameter: String? = null, value: String? = null)
}
