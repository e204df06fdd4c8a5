/*
 * Map screen contract: it shows one unit or a list, moves the camera to coordinates, sets zoom
 * limits and shows refresh state.
 */
package app.units

import app.appupdate.BaseView
import app.model.UnitModel

interface UnitMapView : BaseView {
    fun showUnit(unit: UnitModel)

    fun moveCamera(lat: Double, lng: Double)

    override fun setRefreshing(isRefreshing: Boolean)

    fun showUnits(list: List<UnitModel>)

    fun setZoomRange(min: Int, max: Int)
}
