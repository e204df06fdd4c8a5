/*
 * Holds the units list, a stage and a flag for the units screen, writes them to a Bundle and reads
 * them back, and shows the list on the view once units are present.
 */
package app.units

import android.os.Bundle
import app.model.UnitModel
import app.viewstate.ViewStateHolder as RestorableViewState

class UnitsViewState : RestorableViewState<UnitsListView> {

    private var units = ArrayList<UnitModel>()
    /**
     * Starts at 0, which matches neither stage constant, so apply does nothing until setUnits or a
     * restore sets it.
     */
    private var stage = 0
    private var flag = false

    override fun restoreState(state: Bundle?): RestorableViewState<UnitsListView>? {
        // A null bundle returns null and leaves the current fields as they are.
        state ?: return null

        units = state.getParcelableArrayList(UNITS_KEY) ?: ArrayList()
        stage = state.getInt(STATE_KEY, 0)
        flag = state.getBoolean("KEY_STATE_S", false)

        return this
    }

    override fun saveState(out: Bundle) {
        out.putParcelableArrayList(UNITS_KEY, units)
        // The stage is always saved as the work stage.
        out.putInt(STATE_KEY, STAGE_WORK)
        out.putBoolean("KEY_STATE_S", flag)
    }

    override fun apply(view: UnitsListView?, firstTimeApply: Boolean) {
        when (stage) {
            STAGE_INIT -> view?.hashCode()
            STAGE_WORK -> view?.showUnits(units)
        }
    }

    fun setUnits(units: ArrayList<UnitModel>) = units.let {
        this.units = it
        stage = STAGE_WORK
    }

    companion object {
        private const val STAGE_INIT = 1
        private const val STAGE_WORK = 2

        private val UNITS_KEY = "${UnitsViewState::class.java.name}KeyUnits"
        private val STATE_KEY = "${UnitsViewState::class.java.name}KeyState"
    }
}
