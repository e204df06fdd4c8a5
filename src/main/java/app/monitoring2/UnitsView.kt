/*
 * Calls the presenter makes to fill the units list and map.
 */
package app.monitoring2

import app.appupdate.BaseMvpView
import app.model.UnitModel

interface UnitsView: BaseMvpView {

    fun showUnits(units: List<UnitModel>)

    fun updateUnits(units: List<UnitModel>)

    fun resetMap()

}
