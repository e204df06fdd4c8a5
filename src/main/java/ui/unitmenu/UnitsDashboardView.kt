/*
 * Lists the callbacks the presenter uses to push units, the count, the title and the empty state
 * into the dashboard.
 */
package ui.unitmenu

import app.appupdate.BaseView
import app.model.UnitModel

interface UnitsDashboardView : BaseView {
    fun showCount(count: Int)
    fun showUnits(units: List<UnitModel>)
    fun updateTitle()
    fun showLocationOnMap(latitude: Double, longitude: Double)
    fun setNoUnitsVisible(visible: Boolean)
}
