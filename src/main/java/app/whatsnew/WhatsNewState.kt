package app.whatsnew

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class WhatsNewState : RestorableViewState<WhatsNewView> {
    override fun restoreInstanceState(saved: Bundle?): RestorableViewState<WhatsNewView>? {
        return if (saved == null) null else this
    }

    override fun saveInstanceState(outState: Bundle) {

    }

    private var shown = 0

    override fun apply(view: WhatsNewView?, firstAttach: Boolean) {
        if (shown == 0 && view != null) {
            view.onFinished()
        }
    }

    companion object
}
