/*
 * Presenter for the units screen. It selects units, and keeps the camera position that the
 * fragment saves when the map is ready and restores on dismiss.
 */
package app.monitoring2

import app.appupdate.AnalyticsTracker
import app.map.model.MutableCameraPosition
import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface UnitsPresenter: MvpPresenter<UnitsView>, AnalyticsTracker {

    fun selectUnit(unitId: Long, name: String, unitModel: UnitModel?)

    fun setCameraPosition(cameraPosition: MutableCameraPosition?)

    fun onViewShown()

    fun getCameraPosition(): MutableCameraPosition?

    fun restoreState()

}
