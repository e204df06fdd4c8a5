/*
 * Loads the current unit for the video files screen, attaches its position looked up by unitId,
 * and shows it on the view only when that position exists.
 */
package app.ui.selection

import app.appupdate.BasePresenter
import app.event.EventSubscriber
import app.interactor.CurrentUnitProvider
import app.mapper2.toPositionModel
import app.mapper2.toUnitModel
import app.model.UnitModel
import app.session2.SessionContract
import app.video.GetPositionUseCase

class VideoFilesPresenter(
    private var getVideoUnitForMap: CurrentUnitProvider,
    private val sessionLocal: SessionContract,
    private val getPositionForFiles: GetPositionUseCase,
    private val subscriber: EventSubscriber
): BasePresenter<PelveToView>(subscriber), VideoFilesPresenter2 {


    override fun loadUnit(unitId: Long) {

        // Nothing happens when the provider has no current unit; the unit comes from the provider,
        // while unitId only selects the position.
        getVideoUnitForMap.getCurrentUnit()?.toUnitModel()?.apply {
            position = getPositionForFiles.getPosition(unitId)?.let{ position->position.toPositionModel() }
            if (position != null) withView {view-> showVideoUnit(this, view) }
        }
    }

    private fun showVideoUnit(unit: UnitModel, view: PelveToView) {
        view.showUnit(unit)
    }

}
