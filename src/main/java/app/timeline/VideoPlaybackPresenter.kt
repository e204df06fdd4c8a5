/*
 * Drives video playback for a unit. It sends a save command for a clip along with the unit's
 * coordinates and time-zone value. It moves the unit shown on the map to its position at a chosen
 * time, and records in session settings whether a camera export succeeded. The save goes through
 * SendVideoCommandUseCase with PlaybackSaveCallback, whose two outcomes update the PlaybackView
 * and post an analytics event with the result. Positions come from GetPositionUseCase, and the
 * current unit comes from the injected provider.
 */
package app.timeline

import app.appupdate.BasePresenter
import app.core.Either
import app.event.EventSubscriber
import password.PasswordChangeResult
import app.interactor.AnalyticsPostEvent
import app.interactor.CurrentUnitProvider as GetVideoUnitForMapUseCase
import app.mapper2.toPositionModel
import app.mapper2.toUnitModel
import app.session2.SessionContract
import app.video.GetPositionUseCase
import app.video.SendVideoCommandUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class VideoPlaybackPresenter(
        private var getVideoUnitForMap: GetVideoUnitForMapUseCase,
        private val sessionLocal: SessionContract,
        private val subscriber: EventSubscriber,
        private val getPositionForPlayback: GetPositionUseCase,
        private val savePlayback: SendVideoCommandUseCase,
        private val analyticsPostEvent: AnalyticsPostEvent
) : BasePresenter<PlaybackView>(subscriber), VideoPlaybackPresenterContract {

    override fun onSeek(time: Long) {
    }

    override fun onVideoReady(
            unitId: Long,
            localId: Int,
            tag: String,
            latitude: Double?,
            longitude: Double?,
            timeZone: Int?
    ) {
        // The save needs all three location values; if any is null, nothing is sent and the view
        // gets neither onEmpty nor onLoaded.
        if (longitude == null || timeZone == null || latitude == null) {
            return
        }
        savePlayback.setArguments(unitId, tag, localId, latitude, longitude, timeZone)
                .execute(PlaybackSaveCallback())
    }

    override fun onTimeSelected(time: Long) {
        val unitModel = getVideoUnitForMap.getCurrentUnit()?.toUnitModel()
        // The unit's position is replaced with the one at the selected time; a null lookup leaves
        // the position null, which stops the method below.
        unitModel?.position = getPositionForPlayback.getPosition(time)?.toPositionModel()
        if (unitModel == null || unitModel.position == null) {
            return
        }
        // The view only gets a unit that has both a model and a position for the chosen time.
        withView { it.onUnitSelected(unitModel) }
    }

    override fun onExportResult(success: Boolean, unitId: Long, cameraId: Int) {
        // With no stored settings for the unit, nothing changes. Otherwise the settings are saved
        // back even when no camera has the given id, in which case they are unchanged.
        sessionLocal.getUnitStreamsSettings(unitId)?.let { streamData ->
            val camera = streamData.camerasList?.find { it.id == cameraId }
            camera?.isMapOnFullScreenVisible = success
            sessionLocal.saveUnitStreamsSettings(unitId, streamData)
        }
    }

    private inner class PlaybackSaveCallback : (Either<PasswordChangeResult, Unit>) -> Unit {
        override fun invoke(either: Either<PasswordChangeResult, Unit>) {
            // A left value (the failure) goes to OnSaveError, and a right value (success) goes to
            // OnSaveSuccess.
            either.fold(OnSaveError(), OnSaveSuccess())
        }

        inner class OnSaveError : (PasswordChangeResult) -> Unit {
            override fun invoke(fail: PasswordChangeResult) {
                withView { it.onEmpty() }
                sendSaveAnalytics(false)

            }

        }

        inner class OnSaveSuccess : (Unit) -> Unit {
            override fun invoke(result: Unit) {
                withView { it.onLoaded() }
                sendSaveAnalytics(true)
            }

        }
    }

    private fun sendSaveAnalytics(isSuccess: Boolean) {
        // The event value is the string "true" or "false", taken from isSuccess.
        val eventParam = analyticsPostEvent.setEvent(
                AnalyticsEvent(
                        "video_playback_save_file",
                        "is_video_playback_file_saved",
                        isSuccess.toString()
                )
        )
        // The outcome of posting the analytics event is ignored, whether it fails or succeeds.
        eventParam.execute(NoOpResultHandler)
    }

    private object NoOpResultHandler : (Either<PasswordChangeResult, Any>) -> Unit {
        override fun invoke(result: Either<PasswordChangeResult, Any>) {}
    }
}
