package app.notification

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationViewState : RestorableViewState<NotificationView> {

    private var attachCount = 0

    override fun saveInstanceState(out: Bundle) {
    }

    override fun restoreInstanceState(inState: Bundle?): RestorableViewState<NotificationView>? {
        if (inState == null) {
            return null
        }
        return this
    }

    override fun apply(view: NotificationView?, isRestored: Boolean) {
        if (attachCount == 0 && view != null) {
            view.onReady()
        }
    }

    companion object
}
