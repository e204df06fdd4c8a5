package app.camera.ui

import app.appupdate.BaseView
import app.model.UnitModel
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

/** The live-stream tab: the unit's cameras as the user chose to show them, and the unit on the small map. */
interface VideoMapViewContract : BaseView {

    /** Shows the cameras marked visible and the map if it is to be shown. */
    fun applyStreamsSettings(settings: UnitStreamsSettings)

    /** Asks the presenter for the unit's stream settings. */
    fun loadUnit()

    /** Puts the unit's new position on the map. */
    fun updateUnit(unitModel: UnitModel)

    fun reloadUnit(force: Boolean)
}
