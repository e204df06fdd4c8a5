package app.ui.selection

import app.appupdate.BaseView
import app.model.UnitModel

internal interface PelveToView : BaseView {
    fun showUnit(unitModel: UnitModel)
}
