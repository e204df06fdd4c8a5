package app.appupdate

/**
 * A screen that a host shows in one of its child routers (the map under a list, the streams under the map):
 * the host passes on whether it is refreshing, visible or shown ([BaseView]'s calls and [onShown]); a screen
 * that has nothing to do for one of them leaves the call unanswered.
 */
interface BaseMvpView : BaseView {

    /** The host's tab was shown (true) or left (false). */
    fun onShown(value: Boolean) {
    }
}
