/*
 * Declares what the dashboard fragment asks of its presenter. It loads and filters units by status
 * group and handles one unit's actions: opening, editing, reports, sharing, navigation and copying
 * coordinates.
 */
package ui.unitmenu

import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import app.unitstatus.UnitStatusGroup

interface UnitsDashboardPresenter : MvpPresenter<UnitsDashboardView> {

    /**
     * The fragment passes its last shown or restored list, which may be null.
     */
    fun loadUnits(status: UnitStatusGroup, units: List<UnitModel>?)
    fun setStatusFilter(filterUnits: Boolean, status: UnitStatusGroup)
    fun onUnitClick(id: Long, name: String, unit: UnitModel?)
    fun makeReport(ids: List<Long>)
    fun isReportAllowed(): Boolean
    fun shareLocation(ids: LongArray)
    fun openNavigationApps(latitude: Double?, longitude: Double?)
    fun onEditUnit(unit: UnitModel)
    fun copyCoordinates(coordinates: String)
    fun trackAction(action: String)
}
