/*
 * View contract that shows a single unit's details.
 */
package app.camera.ui

import app.appupdate.BaseView
import app.model.UnitModel

interface VideoMapView : BaseView {
    fun showUnitInfo(unit: UnitModel)
}
