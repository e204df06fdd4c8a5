package app.pelveto

import android.os.Bundle
import app.viewstate.ViewStateHolder

/**
 * The unit video screen's view state. The screen's unit, name and tabs live in its arguments and each tab
 * keeps its own state, so nothing more is kept here: a saved state is restored as this holder and nothing
 * is re-applied.
 */
class PelveToViewState : ViewStateHolder<PelveToView> {

    override fun saveState(out: Bundle) {
    }

    override fun restoreState(bundle: Bundle?): ViewStateHolder<PelveToView>? {
        return if (bundle == null) null else this
    }

    override fun apply(view: PelveToView?, retained: Boolean) {
    }
}
