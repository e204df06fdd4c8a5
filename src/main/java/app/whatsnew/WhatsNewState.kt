package app.whatsnew

import android.os.Bundle
import uk.a_2

class WhatsNewState : a_2<WhatsNewView> {
    override fun b(saved: Bundle?): a_2<WhatsNewView>? {
        return if (saved == null) null else this
    }

    override fun c(outState: Bundle) {

    }

    private var shown = 0

    override fun a(view: WhatsNewView?, firstAttach: Boolean) {
        if (shown == 0 && view != null) {
            view.onFinished()
        }
    }

    companion object
}
