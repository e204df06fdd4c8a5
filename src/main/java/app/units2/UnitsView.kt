/*
 * Callbacks the presenter uses to update the units screen: the list, title, count, map chooser and
 * empty-state text.
 */
package app.units2

import app.appupdate.BaseView
import app.model.UnitModel

interface UnitsView : BaseView {
    fun showUnits(units: List<UnitModel>)
    fun showTitle()

    fun setUnitsCount(count: Int)

    fun showOnMap(latitude: Double, longitude: Double)

    fun setNoUnitsVisible(visible: Boolean)
}
