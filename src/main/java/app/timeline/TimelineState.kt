package app.timeline

import android.os.Bundle
import app.model.UnitModel
import app.viewstate.ViewStateHolder

/**
 * Persists the units and a state flag; apply does nothing on restore.
 */
class TimelineState : ViewStateHolder<VideoTimelineListener> {
    private var state = 0
    private var units = ArrayList<UnitModel>()
    private var isStateSaved = false

    /**
     * Restore correct state of fragment
     */
    override fun restoreState(bundle: Bundle?): ViewStateHolder<VideoTimelineListener>? {
        // A null bundle yields null, meaning there is nothing to restore.
        if (bundle == null) return null

        // Restore units
        units = bundle.getParcelableArrayList<UnitModel>(KEY_UNITS) ?: ArrayList()
        // Restore state of fragment
        state = bundle.getInt(KEY_STATE, 0)
        // If current state saved
        isStateSaved = bundle.getBoolean("KEY_STATE_S", false)
        return this
    }

    /**
     * Save state of fragment to bundle
     */
    override fun saveState(out: Bundle) {
        out.putParcelableArrayList(KEY_UNITS, units)
        // The state is always stored as 2, whatever the current state is
        out.putInt(KEY_STATE, 2)
        // This literal key is not class-prefixed; restoreState must read the same literal.
        out.putBoolean("KEY_STATE_S", isStateSaved)
    }

    override fun apply(listener: VideoTimelineListener?, restored: Boolean) {
        // Stub
    }

    companion object {
        /**
         * Keys are prefixed with the class name to avoid clashes in a shared Bundle.
         */
        private val KEY_UNITS = TimelineState::class.java.name + "KeyUnits"
        private val KEY_STATE = TimelineState::class.java.name + "KeyState"
    }
}
