/*
 * Holds the selection screen's unit list, a state number and a select-all flag. saveState writes
 * them into a Bundle, and restoreState reads them back under the same keys.
 */
package app.ui.selection

import android.os.Bundle
import app.model.UnitModel
import app.viewstate.ViewStateHolder

class SelectionState : ViewStateHolder<VideoFilesView2> {
    private var units = ArrayList<UnitModel>()
    private var state = 0
    private var selectAll = false

    override fun saveState(out: Bundle) {
        out.putParcelableArrayList(KEY_UNITS, units)
        out.putInt(KEY_STATE, 2)
        out.putBoolean("KEY_STATE_S", selectAll)
    }

    /**
     * Returns itself when a bundle is given and null when there is nothing to restore; a missing
     * unit list becomes an empty list.
     */
    override fun restoreState(savedInstanceState: Bundle?): ViewStateHolder<VideoFilesView2>? {
        if (savedInstanceState != null) {
            units = savedInstanceState.getParcelableArrayList(KEY_UNITS) ?: ArrayList()
            state = savedInstanceState.getInt(KEY_STATE, 0)
            selectAll = savedInstanceState.getBoolean("KEY_STATE_S", false)
            return this
        }

        return null
    }

    override fun apply(item: VideoFilesView2?, selected: Boolean) {
    }

    companion object {
        /**
         * The keys are prefixed with the class name to keep them apart from other entries in the
         * same Bundle.
         */
        private val KEY_UNITS = SelectionState::class.java.name + "KeyUnits"
        private val KEY_STATE = SelectionState::class.java.name + "KeyState"
    }
}
