package app.appupdate

/**
 * A page of a tabbed screen (the monitoring tab's unit list and groups): the host hands it the search
 * query and a callback for the search field's hint, and tells it when it is shown again.
 */
interface ControllerHost {

    /** The host's search-hint callback; the page reports its "search among N" text through it. */
    fun setCallback(callback: StringCallback)

    /** The search field's text changed. */
    fun onQueryChanged(query: String)

    /** The page was brought back on screen and reloads its list. */
    fun onSearchFinished(isEmpty: Boolean)

    /** The search field's hint for [count] items. */
    fun getSearchTitle(count: Int): String?

    /** The host was resumed; the page reloads. */
    fun onResumeView()

    fun setNavigationEnabled(enabled: Boolean) {
    }
}
