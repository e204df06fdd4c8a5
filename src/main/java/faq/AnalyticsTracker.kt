/*
 * Declares an analytics sink with one settable shared instance, possibly unset.
 */
package faq

interface AnalyticsTracker {
    fun track(category: String, action: String, label: String)

    companion object {
        var tracker: AnalyticsTracker? = null
    }
}
