package app.appupdate

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * The view side every screen shares. Hosts (pager adapters, the screen router, parent screens) tell the
 * screen on top whether it is loading, refreshing, active or visible; a screen that shows none of
 * these states leaves the call unanswered.
 */
interface BaseView : MvpView {

    fun setLoading(loading: Boolean) {
    }

    fun setRefreshing(refreshing: Boolean) {
    }

    fun setActive(active: Boolean) {
    }

    fun onVisibleChanged(visible: Boolean) {
    }

    /** The user asked to try a failed load again. */
    fun onRetry() {
    }

    /** A pull-to-refresh started (true) or ended (false). */
    fun onRefresh(refreshing: Boolean) {
    }

    /** The screen's list became empty (true) or got items (false). */
    fun setEmpty(empty: Boolean) {
    }
}
