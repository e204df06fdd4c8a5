package app.dashboard

import app.appupdate.BaseView
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel

interface DashboardZonesView : BaseView {

    /**
     * Callers pass zones already sorted, most units first.
     */
    fun showZones(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)
    fun setNoUnitsVisible(noUnitsVisible: Boolean)

    /** Loads the zones the screen was opened with again. */
    fun reloadZones()
}
