/*
 * Turns screen requests into calls on injected use cases and the router, and delivers results to
 * the attached view through withView. Showing a unit on the map needs both a current unit and a
 * position for the requested id. Stream settings are read synchronously, but they reach the view
 * only after the enable call for the unit succeeds. Location loading, analytics and saving report
 * nothing back.
 */
package app.ui.selection

import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.interactor.AnalyticsPostEvent
import app.interactor.CurrentUnitProvider
import app.mapper2.toPositionModel
import app.mapper2.toUnitModel
import app.model.UnitModel
import app.model.VideoFilesModel
import app.video.GetPositionUseCase
import app.video.GetVideoFileSettingsUseCase
import app.video.RemoveVideoRecordUseCase
import app.video.SaveFileSettingsUseCase
import app.video.SetVideoEnabledUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

class StreamsSettingsPresenterImpl(
    private var getVideoUnitForMap: CurrentUnitProvider,
    private val subscriber: EventSubscriber,
    private val navigator: ScreenRouter,
    private val loadUnitLocations: RemoveVideoRecordUseCase,
    private val getPositionForFiles: GetPositionUseCase,
    private val saveVideoFilesVisibilitySettings: SaveFileSettingsUseCase,
    private val getVideoFilesCameraVisibilitySettings: GetVideoFileSettingsUseCase,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val listenUnitLocation: SetVideoEnabledUseCase
) : BasePresenter<StreamsSettingsView>(subscriber), StreamsSettingsPresenter {

    override fun openVideoFiles(
        videoFilesModel: VideoFilesModel,
        unit: UnitModel,
        open: Boolean,
        videoRequestLimit: Int,
        isDeleteFileFeatureVisible: Boolean
    ) {
        this.navigator.openVideoPlayer(videoFilesModel, unit, open, videoRequestLimit, isDeleteFileFeatureVisible)
    }

    override fun openUnitOnMap(unitId: Long) {
        // Returns without action when there is no current unit. The position is then looked up for
        // the passed id, not for the current unit's own id.
        val unitModel = this.getVideoUnitForMap.getCurrentUnit()?.toUnitModel() ?: return
        unitModel.position = this.getPositionForFiles.getPosition(unitId)?.toPositionModel()
        // A unit without a known position is never shown.
        if (unitModel.position != null) {
            withView { view -> view.showUnit(unitModel) }
        }
    }

    override fun loadStreamsSettings(unitId: Long, fileTimestamp: String, hasEvents: Boolean) {
        // Settings are read before the asynchronous call and are captured by its callback.
        val settings = this.getVideoFilesCameraVisibilitySettings.getFileSettings(unitId, fileTimestamp)
        this.listenUnitLocation.setArguments(unitId, true).execute {
            // The failure branch is empty, so on error the view gets nothing. On success, settings
            // reach the view only if a current unit exists.
            it.fold({ }, {
                val unitModel = this.getVideoUnitForMap.getCurrentUnit()?.toUnitModel()
                withView { view ->
                    if (unitModel != null) {
                        view.applyStreamsSettings(settings, hasEvents)
                    }
                }
            })
        }
    }

    override fun loadUnitLocations(unitId: Long, start: Long, end: Long) {
        // The result is ignored, so callers see neither completion nor error.
        this.loadUnitLocations.setArguments(unitId, start, end).execute { }
    }

    override fun trackEvent(name: String) {
        this.analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute { }
    }

    override fun saveStreamsSettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettings) {
        this.saveVideoFilesVisibilitySettings.saveFileSettings(unitId, fileTimestamp, settings)
    }
}
