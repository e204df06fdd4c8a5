package app.unitinfo

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class UnitInfoState : RestorableViewState<InfoSectionsView> {

    private var state: Int = 0

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<InfoSectionsView>? {
        bundle ?: return null
        state = bundle.getInt(KEY, 0)

        return this
    }

    override fun saveInstanceState(out: Bundle) {
        out.putInt(KEY, 0)
    }

    override fun apply(view: InfoSectionsView, firstRun: Boolean) {}

    companion object {
        private val KEY = UnitInfoState::class.java.name + "KeyState"
    }
}
