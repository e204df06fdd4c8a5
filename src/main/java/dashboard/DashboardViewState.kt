/*
 * Keeps one integer that is saved to and restored from a Bundle under a key built from the class
 * name. apply leaves the view unchanged.
 */
package dashboard

import android.os.Bundle
import app.viewstate.ViewStateHolder

class DashboardViewState : ViewStateHolder<DashboardView> {
    companion object {
        private val KEY_STATE = DashboardViewState::class.java.name + "KeyState"
    }


    private var state = 0

    override fun restoreState(savedState: Bundle?): ViewStateHolder<DashboardView>? {
        // A null bundle returns null and restores nothing; a missing key reads as 0.
        if (savedState == null) return null

        state = savedState.getInt(KEY_STATE, 0)
        return this
    }

    override fun saveState(outState: Bundle) {
        outState.putInt(KEY_STATE, state)
    }

    override fun apply(view: DashboardView?, initState: Boolean) {

    }



}
