/*
 * Keeps view state for a NotificationView: restoring yields this holder only for a non-null
 * bundle, and applying dismisses the view while pendingDismiss is nonzero.
 */
package app.notification.dialog

import android.os.Bundle
import app.viewstate.ViewStateHolder

class NotificationState : ViewStateHolder<NotificationView> {
    private var pendingDismiss: Int = 0

    companion object {}

    override fun restoreState(bundle: Bundle?): ViewStateHolder<NotificationView>? {
        return if (bundle != null) this else null
    }

    override fun saveState(out: Bundle) {
    }

    override fun apply(view: NotificationView?, retained: Boolean) {
        // The retained flag is ignored, and a null view skips dismissal.
        if (pendingDismiss != 0 && view != null) {
            view.dismiss()
        }
    }
}
