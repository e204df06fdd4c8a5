/*
 * Declares the Mosby MVP presenter contract for the units list. It covers loading and refreshing
 * units, search, selection, ordering, deletion, commands, promo handling, and the lifecycle
 * callbacks forwarded from the view. loadUnits defaults hideTracking to true. The adapter queries
 * isReportsEnabled when it builds a unit's menu.
 */
package app.units

import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface UnitsListPresenter : MvpPresenter<UnitsListView> {

    fun loadUnits(hideTracking: Boolean = true)

    fun onSearchQueryChanged(query: String)

    fun onUnitSelected(unit: UnitModel)

    fun updateLocation(latitude: Double?, longitude: Double?)

    fun onRefresh()

    fun clearSearch()

    fun updateUnitOrder(order: LongArray)

    fun onPause()

    fun onStart()

    fun onStop()

    fun onResume()

    fun onDestroy()

    fun onDetach()

    fun isReportsEnabled(): Boolean

    fun removeUnits(unitIds: List<Long>)

    fun deleteUnit(unitId: Long)

    fun executeCommand(unitId: Long, action: String, unit: UnitModel?)

    fun onSkipPromo()

    fun openPromo()

    fun observeMonitoringHosting()

    fun onClearNewUnitsClicked()

    fun onHideSwipePromo()

    fun onHideCustomizablePromo()

    fun trackSearch()
}
