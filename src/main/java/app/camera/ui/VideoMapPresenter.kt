/*
 * Drives the map shown next to a unit's video streams: it reads the unit's stream settings, pushes
 * them to the attached view, and decides whether the map stays visible when a camera opens
 * fullscreen. onUnitUpdated sets up event subscriptions. Their handlers either refresh the shown
 * unit or republish the settings, and stopStreams or detachView remove them again. Every settings
 * lookup goes through the same use case.
 */
package app.camera.ui

import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.CurrentUnitProvider
import app.mapper2.toUnitModel
import app.model.UnitModel
import app.video.GetUnitStreamsSettingsUseCase
import app.video.SetVideoEnabledUseCase

class VideoMapPresenter(
    private var getVideoUnitForMap: CurrentUnitProvider,
    private val subscriber: EventSubscriber,
    private val navigator: ScreenRouter,
    private val getUnitStreamsSettings: GetUnitStreamsSettingsUseCase,
    private val listenUnitLocation: SetVideoEnabledUseCase,
) : BasePresenter<VideoMapViewContract>(subscriber), MapSettingsViewModel {

    /**
     * A changed unit only republishes its stream settings to the view; the unit itself is not
     * redrawn here.
     */
    override fun onUnitChanged(unitModel: UnitModel) {
        publishSettings(unitModel.id)
    }

    fun refreshPelveTo(unitId: Long) {
        // Reads the provider's current unit and shows it only when it maps to a non-null model, so
        // a missing unit leaves the view as it was.
        val unit = getVideoUnitForMap.getCurrentUnit()?.toUnitModel()

        withView {
            showUnit(unit, it)
        }
    }

    override fun destroy() {
        super.destroy()
    }

    override fun openStreaming(sessionId: String?, unitId: Long, cameraId: Int, cameraName: String, listener: StreamsFragment) {
        // Fullscreen map visibility is decided before navigation and passed along with the camera
        // identity.
        val isMapVisibleOnFullscreen = isCameraVisibleOnMap(unitId, cameraId, cameraName)
        navigator.openStreaming(sessionId, unitId, cameraId, cameraName, isMapVisibleOnFullscreen, listener)
    }

    private fun publishSettings(unitId: Long) {
        withView {
            publishSettingsToView(this@VideoMapPresenter, unitId, it)
        }
    }

    /**
     * The per-camera flag wins over the unit-wide one: with camera 3 flagged false and
     * isMainMapVisible true the result is false; with camera 3 unflagged (null) it falls back to
     * true; with no settings at all it is false.
     */
    private fun isCameraVisibleOnMap(unitId: Long, cameraId: Int, cameraName: String): Boolean {
        val unitStreamsSettings = getUnitStreamsSettings.getStreamsSettings(unitId)
        val cameraSettings = unitStreamsSettings?.camerasList?.firstOrNull {
            it.id == cameraId
        }

        val fromCameraSettings = cameraSettings?.isMapVisibleOnFullScreen

        return if (fromCameraSettings != null) {
            fromCameraSettings
        } else {
            unitStreamsSettings?.isMainMapVisible ?: false
        }
    }

    private fun publishSettingsToView(
        presenter: VideoMapPresenter,
        unitId: Long,
        view: VideoMapViewContract
    ) {
        val streamsSettings = presenter.getUnitStreamsSettings.getStreamsSettings(unitId)

        // Nothing reaches the view when the unit has no stored settings.
        streamsSettings?.let(view::applyStreamsSettings)
    }

    override fun onUnitUpdated(unitId: Long) {
        val settings = getUnitStreamsSettings.getStreamsSettings(unitId)

        // Location listening is enabled and UNIT_UPDATE subscribed only when the main map is
        // visible, so a hidden map receives no position refreshes.
        if (settings?.isMainMapVisible == true) {
            unitLocationResult@ listenUnitLocation.setArguments(unitId, true).execute {
                // The result is ignored
                it.fold({}, {})
            }

            subscribeToEvent(EventType.UNIT_UPDATE, {
                refreshPelveTo(unitId)
            })
        }

        // This subscription is made in every case, so a later settings change can turn UNIT_UPDATE
        // on or off, and each such change ends by republishing the settings to the view.
        subscribeToEvent(EventType.VIDEO_SETTINGS_UPDATED, {
            val updatedSettings = getUnitStreamsSettings.getStreamsSettings(unitId)

            if (updatedSettings != null) {
                if (updatedSettings.isMainMapVisible) {
                    subscribeToEvent(EventType.UNIT_UPDATE, {
                        refreshPelveTo(unitId)
                    })
                } else {
                    unsubscribeFromEvent(EventType.UNIT_UPDATE)
                }
            }
            publishSettings(unitId)
        })
    }

    override fun stopStreams() {
        // Removes both subscriptions made in onUnitUpdated, so no refreshes arrive until
        // onUnitUpdated is called again.
        unsubscribeFromEvent(EventType.UNIT_UPDATE)
        unsubscribeFromEvent(EventType.VIDEO_SETTINGS_UPDATED)
    }

    override fun detachView() {
        // Same cleanup as stopStreams, done after the base class has detached the view.
        super.detachView()
        unsubscribeFromEvent(EventType.UNIT_UPDATE)
        unsubscribeFromEvent(EventType.VIDEO_SETTINGS_UPDATED)
    }

    companion object {
        /**
         * Depends only on its arguments; a null unit is ignored.
         */
        private fun showUnit(unit: UnitModel?, view: VideoMapViewContract) {
            if (unit != null) {
                view.updateUnit(unit)
            }
        }
    }
}
