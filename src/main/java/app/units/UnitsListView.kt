/*
 * Declares what the units screen renders for its presenter: the unit list, progress and refresh
 * indicators, an empty state, errors, a location and keyboard hiding.
 */
package app.units

import app.appupdate.BaseView
import app.model.UnitModel

interface UnitsListView : BaseView {

    fun showUnits(units: List<UnitModel>)

    fun setProgressVisible(visible: Boolean)

    override fun setRefreshing(refreshing: Boolean)

    fun hideKeyboard()

    fun showLocation(latitude: Double, longitude: Double)

    fun showEmptyState()

    fun showError()
}
