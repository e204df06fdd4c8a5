package events

/** A list tab that takes [ViewEvent]s and can be told to load its list again. */
interface RefreshListener : ViewEventListener {
    fun onRefresh(isRefreshing: Boolean)
    fun reloadNotifications()
}
