/*
 * Declares what the zones screen asks of its presenter: show a zone list, which may be null,
 * switch unit updates on or off, and handle a tapped zone.
 */
package app.dashboard

import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface DashboardZonesPresenter : MvpPresenter<DashboardZonesView> {

    fun loadZones(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>?)
    fun setUnitUpdatesEnabled(enabled: Boolean)
    fun onZoneClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>)
}
