/*
 * View side of the unit video screen, receiving stored stream settings.
 */
package app.pelveto

import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import app.appupdate.BaseView

interface PelveToView : BaseView {

    fun setUnitStreamsSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings)
}
