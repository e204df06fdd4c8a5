/*
 * Contract for the unit video screen's presenter: opening unit settings, building, loading and
 * saving per-unit stream camera settings.
 */
package app.pelveto

import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface PelveToPresenter : MvpPresenter<PelveToView> {

    fun openPelveTo(unit: UnitModel)

    fun saveCamerasSettings(unit: UnitModel)

    fun loadStreamSettingsForView(unit: UnitModel)

    fun saveUnitStreamsSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings)
}
