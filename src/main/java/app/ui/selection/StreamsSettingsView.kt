/*
 * View driven by the streams settings presenter: it shows a unit and applies loaded stream
 * settings.
 */
package app.ui.selection

import app.appupdate.BaseView
import app.model.UnitModel
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

interface StreamsSettingsView : BaseView {
    fun showUnit(unitModel: UnitModel)
    fun applyStreamsSettings(settings: UnitStreamsSettings, hasEvents: Boolean)
}
