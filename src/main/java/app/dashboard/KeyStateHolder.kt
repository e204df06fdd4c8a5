package app.dashboard

import android.os.Bundle
import app.viewstate.ViewStateHolder

/** The view state of the dashboard's geofence list: the state key the other dashboard screens keep too. */
class KeyStateHolder : ViewStateHolder<DashboardZonesView> {

    private var state = 0

    override fun saveState(out: Bundle) {
        out.putInt(KEY_STATE, state)
    }

    override fun restoreState(bundle: Bundle?): ViewStateHolder<DashboardZonesView>? {
        if (bundle == null) return null
        state = bundle.getInt(KEY_STATE, 0)
        return this
    }

    override fun apply(view: DashboardZonesView?, retained: Boolean) {
    }

    companion object {
        private val KEY_STATE = KeyStateHolder::class.java.name + "KeyState"
    }
}
