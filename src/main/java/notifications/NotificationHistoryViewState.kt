/*
 * Keeps one loading flag across view recreation. startLoading and stopLoading set it, saveState
 * writes it into the bundle under a key built from the class name, and restoreState reads it back.
 * apply then acts on the reattached view according to that flag.
 */
package notifications

import android.os.Bundle
import app.viewstate.ViewStateHolder
import notifications.NotificationsContract.View2

/** Whether the history was loading (its progress shown) when the view went, to show it so again. */
class NotificationHistoryViewState : ViewStateHolder<View2> {

    private var loading = false

    fun startLoading() {
        loading = true
    }

    fun stopLoading() {
        loading = false
    }

    override fun saveState(out: Bundle) {
        out.putBoolean(KEY_LOADING, loading)
    }

    override fun restoreState(bundle: Bundle?): ViewStateHolder<View2>? {
        if (bundle == null) {
            // With no saved bundle there is nothing to restore, so null is returned instead of
            // this holder.
            return null
        }
        loading = bundle.getBoolean(KEY_LOADING)
        return this
    }

    override fun apply(view: View2?, retained: Boolean) {
        // The view may be null, in which case nothing is called.
        if (loading) view?.dismissDialog() else view?.close()
    }

    private companion object {
        val KEY_LOADING = NotificationHistoryViewState::class.java.name + "KeyLoading"
    }
}
