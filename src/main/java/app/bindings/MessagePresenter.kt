package app.bindings

import app.appupdate.AnalyticsTracker
import qk.c_2

interface MessagePresenter : c_2<MessageView>, AnalyticsTracker {
    fun setMessage(message: String)
}
