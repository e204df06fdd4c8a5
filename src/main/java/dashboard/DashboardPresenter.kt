/*
 * Defines the dashboard presenter: it takes card, single-zone and all-zones taps with their units,
 * reload and loading-flag calls, and it also tracks analytics.
 */
package dashboard

import app.appupdate.AnalyticsTracker
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import app.unitstatus.UnitStatusGroup

interface DashboardPresenter : MvpPresenter<DashboardView>, AnalyticsTracker {

    fun onStateSelected(groupStatePair: Pair<UnitStatusGroup?, List<UnitModel>>)

    fun onZonesSelected(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>)

    fun onZoneSelected(geoFenceGroupWithUnits: Pair<GeoFenceWithVisibleState, List<UnitModel>>)

    fun reloadContent()

    fun setLoading(isLoading: Boolean)

}
