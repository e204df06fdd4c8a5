/*
 * Saves no data. Restoring returns this holder only when a saved bundle exists, and applying it
 * while shown is 0 calls the view's onFinished.
 */
package app.whatsnew

import android.os.Bundle
import app.viewstate.ViewStateHolder

class WhatsNewState : ViewStateHolder<WhatsNewView> {
    override fun restoreState(saved: Bundle?): ViewStateHolder<WhatsNewView>? {
        return if (saved == null) null else this
    }

    override fun saveState(outState: Bundle) {

    }

    private var shown = 0

    override fun apply(view: WhatsNewView?, firstAttach: Boolean) {
        if (shown == 0 && view != null) {
            view.onFinished()
        }
    }

    companion object
}
