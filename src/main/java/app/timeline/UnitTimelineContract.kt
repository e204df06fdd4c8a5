/*
 * View contract for reporting a selected unit and whether content loaded or came back empty.
 */
package app.timeline

import app.appupdate.BaseView
import app.model.UnitModel

interface UnitTimelineContract : BaseView {
    fun onUnitSelected(unitModel: UnitModel)
    fun onLoaded()
    fun onEmpty()
}
