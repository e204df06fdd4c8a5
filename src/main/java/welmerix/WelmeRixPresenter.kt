package welmerix

import app.appupdate.AnalyticsTracker
import app.model.UnitModel
import app.core.MvpPresenter

interface WelmeRixPresenter : MvpPresenter<WelmeRixView>, AnalyticsTracker {
    fun loadUnits(forceReload: Boolean = true)
    fun retry()
    fun onUnitClicked(unit: UnitModel)
}
