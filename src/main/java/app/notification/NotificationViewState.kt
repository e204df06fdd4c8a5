package app.notification

import android.os.Bundle
import uk.a_2

class NotificationViewState : a_2<NotificationView> {

    private var attachCount = 0

    override fun c(out: Bundle) {
    }

    override fun b(inState: Bundle?): a_2<NotificationView>? {
        if (inState == null) {
            return null
        }
        return this
    }

    override fun a(view: NotificationView?, isRestored: Boolean) {
        if (attachCount == 0 && view != null) {
            view.onReady()
        }
    }

    companion object
}
