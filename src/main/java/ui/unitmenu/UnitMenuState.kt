/*
 * Saves and restores one integer in a Bundle under a key built from the class name; apply leaves
 * the view unchanged.
 */
package ui.unitmenu

import android.os.Bundle
import app.viewstate.ViewStateHolder

class UnitMenuState : ViewStateHolder<UnitsDashboardView> {

    private var state = 0

    companion object {
        private val BUNDLE_KEY = UnitMenuState::class.java.name + "KeyState"
        @JvmField
        val VERSION = 8
    }

    override fun restoreState(bundle: Bundle?): ViewStateHolder<UnitsDashboardView>? {
        // A null bundle returns null to signal that nothing was restored, and a bundle without the
        // key restores 0.
        if (bundle == null) return null

        state = bundle.getInt(BUNDLE_KEY, 0)

        return this
    }

    override fun saveState(out: Bundle) {
        out.putInt(BUNDLE_KEY, state)
    }

    override fun apply(view: UnitsDashboardView?, restored: Boolean) {}
}
