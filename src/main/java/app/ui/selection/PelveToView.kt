/*
 * View contract with a single callback that displays a given unit.
 */
package app.ui.selection

import app.appupdate.BaseView
import app.model.UnitModel

interface PelveToView : BaseView {
    fun showUnit(unitModel: UnitModel)
}
