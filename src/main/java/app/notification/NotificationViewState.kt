/*
 * Holds no saved data: saveState writes nothing, and restoreState returns this same holder
 * whenever any bundle is given.
 */
package app.notification

import android.os.Bundle
import app.viewstate.ViewStateHolder

class NotificationViewState : ViewStateHolder<NotificationView> {

    private var attachCount = 0

    override fun saveState(out: Bundle) {
    }

    override fun restoreState(inState: Bundle?): ViewStateHolder<NotificationView>? {
        if (inState == null) {
            return null
        }
        return this
    }

    /**
     * Calls onReady for any non-null view while attachCount is 0, which holds throughout the code
     * here.
     */
    override fun apply(view: NotificationView?, isRestored: Boolean) {
        if (attachCount == 0 && view != null) {
            view.onReady()
        }
    }

    companion object
}
