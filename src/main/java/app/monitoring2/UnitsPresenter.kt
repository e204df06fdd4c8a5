package app.monitoring2

import app.appupdate.AnalyticsTracker
import app.map.model.MutableCameraPosition
import app.model.UnitModel
import qk.c_2

interface UnitsPresenter: c_2<UnitsView>, AnalyticsTracker {

    fun selectUnit(unitId: Long, name: String, unitModel: UnitModel?)

    fun setCameraPosition(cameraPosition: MutableCameraPosition?)

    fun onViewShown()

    fun getCameraPosition(): MutableCameraPosition?

    fun restoreState()

}
