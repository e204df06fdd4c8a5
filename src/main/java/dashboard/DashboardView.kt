/*
 * Defines the dashboard view: the presenter gives it status groups and zones with their units,
 * hides both loading indicators, and toggles interactivity.
 */
package dashboard

import app.appupdate.BaseView
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import app.unitstatus.UnitStatusGroup

interface DashboardView : BaseView {

    fun showStates(states: List<Pair<UnitStatusGroup?, List<UnitModel>>>)

    fun showZones(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)

    fun hideProgressIndicator()

    fun hideLoadingIndicator()

    fun setInteractive(interactive: Boolean)

}
