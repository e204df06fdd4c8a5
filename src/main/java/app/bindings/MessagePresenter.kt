/*
 * Mosby presenter for MessageView that accepts message text and tracks analytics.
 */
package app.bindings

import app.appupdate.AnalyticsTracker
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface MessagePresenter : MvpPresenter<MessageView>, AnalyticsTracker {
    fun setMessage(message: String)
}
