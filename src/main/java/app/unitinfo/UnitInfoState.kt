/*
 * Stores an integer in a Bundle under a key built from the class name; saveState always writes 0
 * and apply does nothing.
 */
package app.unitinfo

import android.os.Bundle
import app.viewstate.ViewStateHolder

class UnitInfoState : ViewStateHolder<InfoSectionsView> {

    private var state: Int = 0

    override fun restoreState(bundle: Bundle?): ViewStateHolder<InfoSectionsView>? {
        // A null bundle gives null, meaning no state was restored.
        bundle ?: return null
        state = bundle.getInt(KEY, 0)

        return this
    }

    override fun saveState(out: Bundle) {
        out.putInt(KEY, 0)
    }

    override fun apply(view: InfoSectionsView?, firstRun: Boolean) {}

    companion object {
        private val KEY = UnitInfoState::class.java.name + "KeyState"
    }
}
