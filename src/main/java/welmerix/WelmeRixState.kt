/*
 * Keeps the last units the fragment set, saves them to a Bundle and replays them to the view
 * through apply.
 */
package welmerix

import android.os.Bundle
import app.viewstate.ViewStateHolder
import app.model.UnitModel
import java.util.ArrayList

class WelmeRixState : ViewStateHolder<WelmeRixView> {

    private var units: ArrayList<UnitModel> = ArrayList()
    private var state = STATE_NONE

    override fun restoreState(savedInstanceState: Bundle?): ViewStateHolder<WelmeRixView>? {
        // A null bundle restores nothing and returns null.
        savedInstanceState ?: return null

        units = savedInstanceState.getParcelableArrayList(KEY_UNITS) ?: ArrayList()
        state = savedInstanceState.getInt(KEY_STATE, STATE_NONE)

        return this
    }

    override fun saveState(outState: Bundle) {
        outState.putParcelableArrayList(KEY_UNITS, units)
        // Writes STATE_UNITS_LOADED whatever the current state is, so a restored holder always
        // replays its list, even an empty one.
        outState.putInt(KEY_STATE, STATE_UNITS_LOADED)
    }

    override fun apply(view: WelmeRixView?, retained: Boolean) {
        when (state) {
            // STATE_LOADING causes no visible change; only STATE_UNITS_LOADED calls back into the
            // view.
            STATE_LOADING -> view?.hashCode()
            STATE_UNITS_LOADED -> view?.showUnits(units)
        }
    }

    fun setUnits(units: ArrayList<UnitModel>) {
        this.units = units
        state = STATE_UNITS_LOADED
    }

    companion object {
        private val KEY_UNITS = WelmeRixState::class.java.name + "KeyUnits"
        private val KEY_STATE = WelmeRixState::class.java.name + "KeyState"
        private const val STATE_NONE = 0
        private const val STATE_LOADING = 1
        private const val STATE_UNITS_LOADED = 2
    }
}
