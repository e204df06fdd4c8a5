package app.monitoring

import app.appupdate.BaseView

interface MonitoringView : BaseView {

    /** Shows the page at [index] (0 units, 1 groups), as saved for the session or on error the first. */
    fun selectTab(index: Int)

    /** Shows the page at [index] when the saved view state is put back. */
    fun scrollToTab(index: Int)
}
