/*
 * Keeps one integer in a Bundle under a key built from the class name; restoring without a bundle
 * returns null, a missing value reads as 0, and apply leaves the view unchanged.
 */
package app.units2

import android.os.Bundle
import app.viewstate.ViewStateHolder

public class UnitMenuViewState : ViewStateHolder<UnitsView> {

    private var state = 0

    public override fun saveState(out: Bundle) {
        out.putInt(KEY_STATE, state)
    }

    public override fun restoreState(state: Bundle?): ViewStateHolder<UnitsView>? {
        if (state == null) return null

        this.state = state.getInt(KEY_STATE, 0)

        return this
    }

    public override fun apply(view: UnitsView?, needResetViewState: Boolean) {

    }

    companion object {

        private val KEY_STATE = UnitMenuViewState::class.java.name + "KeyState"

    }
}
