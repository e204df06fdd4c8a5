/*
 * Builds and stores each unit's stream camera list and passes saved settings to the view. Camera
 * data comes from the unit's video settings; visibility and the main map flag carry over from what
 * was stored before. PelveToFragment saves on creation and retry, loads on the camera button and
 * saves edits it gets back.
 */
package app.pelveto

import com.jalberix.bravaro.domain.entities.video.StreamCamera
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import app.event.EventSubscriber
import app.model.UnitModel
import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.video.GetUnitStreamsSettingsUseCase
import app.video.SaveStreamsSettingsUseCase

class PelveToPresenterImpl(
    subscriber: EventSubscriber,
    private val saveStreamSettingsUseCase: SaveStreamsSettingsUseCase,
    private val getStreamSettingsUseCase: GetUnitStreamsSettingsUseCase,
    private val appNavigator: ScreenRouter
) : BasePresenter<PelveToView>(subscriber), PelveToPresenter {

    /**
     * Cameras are rebuilt from the unit, so stored cameras the unit no longer lists are dropped.
     * If cameras 7 and 9 are listed and 7 was saved hidden, 7 stays hidden while 9 takes bit 0 of
     * its flags.
     */
    private fun buildAndSaveStreamSettings(unit: UnitModel) {
        val unitStreamsSettings = getStreamSettingsUseCase.getStreamsSettings(unit.id)
        val streamsSettings = UnitStreamsSettings()

        unit.videoSettings?.cameras?.forEachIndexed { _, videoCameraPresentation ->
            val streamCamera = StreamCamera(
                videoCameraPresentation.cameraId,
                videoCameraPresentation.cameraName,
                videoCameraPresentation.flags and 1 != 0,
                videoCameraPresentation.flags and 1 != 0
            )

            // Keep the visibility the user chose earlier for this camera
            val oldStreamCamera = unitStreamsSettings
                ?.camerasList
                ?.find { it.id == videoCameraPresentation.cameraId }

            oldStreamCamera?.let { streamCamera.isVisible = it.isVisible }

            streamsSettings.camerasList.add(streamCamera)
        }
        // The map stays visible unless a stored setting says otherwise.
        streamsSettings.isMainMapVisible = unitStreamsSettings?.isMainMapVisible ?: true
        saveStreamSettingsUseCase.saveStreamsSettings(unit.id, streamsSettings)
    }

    private fun loadSettingsIntoView(unit: UnitModel, view: PelveToView) {
        val unitId = unit.id
        val unitStreamsSettings = getStreamSettingsUseCase.getStreamsSettings(unit.id)
        // Throws if nothing is stored for the unit; the fragment saves settings in onCreateView
        // before this can be called.
        view.setUnitStreamsSettings(unitId, unitStreamsSettings!!)
    }

    override fun openPelveTo(unit: UnitModel) {
        // Requires the unit's video settings to be non-null.
        appNavigator.openUnitSettings(unit.id, unit.videoSettings!!)
    }

    override fun saveCamerasSettings(unit: UnitModel) {
        buildAndSaveStreamSettings(unit)
    }

    override fun loadStreamSettingsForView(unitModel: UnitModel) {
        // Runs only while a view is attached; otherwise the request is dropped.
        ifViewAttached { obj: PelveToView ->
            loadSettingsIntoView(unitModel, obj)
        }
    }

    override fun saveUnitStreamsSettings(unitId: Long, unitStreamsSettings: UnitStreamsSettings) {
        saveStreamSettingsUseCase.saveStreamsSettings(unitId, unitStreamsSettings)
    }
}
