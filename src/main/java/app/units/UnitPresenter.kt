/*
 * Presenter contract for the unit map, bound to a UnitMapView through Mosby's MvpPresenter and
 * also an AnalyticsTracker, receiving the screen's selection, filter, search, time, range and
 * navigation events.
 */
package app.units

import app.appupdate.AnalyticsTracker
import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface UnitPresenter: MvpPresenter<UnitMapView>, AnalyticsTracker {

    fun onRefresh()

    fun onUnitIdSelected(rawUnitId: Long)

    fun onBackPressed()

    /**
     * Units can be selected by one raw id, an id list or a LongArray.
     */
    fun onUnitIdsSelected(list: List<Long>)

    fun onUnitChanged(unit: UnitModel)

    fun onMessageReceived(message: String?)

    fun onCloseRequested()

    fun onTimeSelected(time: Long)

    fun onUnitsSelected(unitIds: LongArray)

    fun onFilterChanged(filterText: String)

    fun onUnitRemoved(unitId: Long)

    fun onMapCleared()

    /**
     * Both coordinates are nullable, so implementations must handle a pick without a position.
     */
    fun onLocationPicked(lat: Double?, lon: Double?)

    fun onRangeChanged(filterMin: Int, filterMax: Int)

    fun onSearchQueryChanged(query: String)
}
