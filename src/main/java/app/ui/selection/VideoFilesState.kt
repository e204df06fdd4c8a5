/*
 * Keeps a unit list, an index and a flag across bundle saves. Because apply does nothing, the
 * state is stored but never pushed to a view.
 */
package app.ui.selection

import android.os.Bundle
import app.model.UnitModel
import app.viewstate.ViewStateHolder

class VideoFilesState : ViewStateHolder<StreamsSettingsView> {
    private var isStateSaved: Boolean = false
    private var savedIndex = 0
    private var _units: ArrayList<UnitModel> = ArrayList()

    override fun apply(view: StreamsSettingsView?, isAttached: Boolean) {}

    override fun restoreState(savedViewState: Bundle?): ViewStateHolder<StreamsSettingsView>? {
        // Without a bundle no state is restored. Missing entries fall back to an empty list, 0 and
        // false.
        if (savedViewState == null) return null
        _units = savedViewState.getParcelableArrayList(KEY_UNITS) ?: ArrayList()
        savedIndex = savedViewState.getInt(KEY_STATE, 0)
        isStateSaved = savedViewState.getBoolean("KEY_STATE_S", false)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putParcelableArrayList(KEY_UNITS, _units)
        out.putInt(KEY_STATE, 2)
        out.putBoolean("KEY_STATE_S", isStateSaved)
    }

    companion object {
        private val KEY_UNITS = VideoFilesState::class.java.name + "KeyUnits"
        private val KEY_STATE = VideoFilesState::class.java.name + "KeyState"
    }
}
