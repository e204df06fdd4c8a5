/*
 * Calls the fragment makes on its presenter: load units, retry on connectivity, open a tapped
 * unit.
 */
package welmerix

import app.appupdate.AnalyticsTracker
import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface WelmeRixPresenter : MvpPresenter<WelmeRixView>, AnalyticsTracker {
    fun loadUnits(forceReload: Boolean = true)
    fun retry()
    fun onUnitClicked(unit: UnitModel)
}
