package app.dashboard

import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import qk.c_2

interface DashboardZonesPresenter : c_2<DashboardZonesView> {

    fun loadZones(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>?)
    fun setUnitUpdatesEnabled(enabled: Boolean)
    fun onZoneClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>)
}
