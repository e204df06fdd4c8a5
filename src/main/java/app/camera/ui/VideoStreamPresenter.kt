/*
 * When the unit changes, it turns on position updates for that unit through the use case and shows
 * the current unit at once. It then shows the unit again on every UNIT_UPDATE event, until
 * detachView drops that subscription. A camera's map-visibility change is written back by loading
 * the unit's stored settings, changing only the camera with that id, and saving them again.
 */
package app.camera.ui

import app.appupdate.BasePresenter
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.CurrentUnitProvider
import app.mapper2.toUnitModel
import app.video.GetUnitStreamsSettingsUseCase
import app.video.SaveStreamsSettingsUseCase
import app.video.SetVideoEnabledUseCase

/**
 * The full-screen stream's presenter: follows the unit's position for the small map beside the stream and
 * keeps, per camera, whether that map is shown.
 */
class VideoStreamPresenter(
    private val getVideoUnitForMap: CurrentUnitProvider,
    subscriber: EventSubscriber,
    private val getUnitStreamsSettings: GetUnitStreamsSettingsUseCase,
    private val saveStreamsSettings: SaveStreamsSettingsUseCase,
    private val listenUnitLocation: SetVideoEnabledUseCase,
) : BasePresenter<VideoMapView>(subscriber), VideoStreamListener {

    override fun onUnitUpdated(unitId: Long) {
        listenUnitLocation.setArguments(unitId, true).execute {
            // only the position updates that follow are used
            it.fold({}, {})
        }
        showCurrentUnit()
        subscribeToEvent(EventType.UNIT_UPDATE) {
            showCurrentUnit()
        }
    }

    /**
     * The change is made on the settings object just loaded and then saved as a whole, so the
     * other cameras' stored values are written back unchanged.
     */
    override fun onCameraVisibilityChanged(isVisibleOnMap: Boolean, unitId: Long, cameraNumber: Int) {
        val settings = getUnitStreamsSettings.getStreamsSettings(unitId)
        // An unknown camera number changes nothing and saves nothing.
        settings.camerasList.firstOrNull { it.id == cameraNumber }?.let { camera ->
            camera.isMapVisibleOnFullScreen = isVisibleOnMap
            saveStreamsSettings.saveStreamsSettings(unitId, settings)
        }
    }

    private fun showCurrentUnit() {
        // With no current unit, the view is left as it is.
        val unit = getVideoUnitForMap.getCurrentUnit()?.toUnitModel() ?: return
        withView { it.showUnitInfo(unit) }
    }

    /**
     * Removing the subscription stops further UNIT_UPDATE events from calling showCurrentUnit.
     */
    override fun detachView() {
        super.detachView()
        unsubscribeFromEvent(EventType.UNIT_UPDATE)
    }
}
