/*
 * Passes a unit id and the camera triples to the save use case and runs it. The first fold branch
 * only logs a message and the second is empty, so neither outcome reaches the view.
 */
package app.videosettings

import app.resources2.Logger
import app.video.SaveVideoSettingsUseCase
import app.appupdate.BasePresenter

class VideoSettingsUpdatePresenter(
    private val updateVideoSettings: SaveVideoSettingsUseCase
) : BasePresenter<VideoSettingsView>(), VideoSettingsPresenter {
    override fun applyCameraSettings(unitId: Long, videoSettings: List<Triple<Int, Int, String>>) {
        updateVideoSettings
            .setArguments(unitId, videoSettings)
            .execute { value ->
                value.fold(
                    { Logger.log("handle error while update video settings") },
                    { }
                )
            }
    }
}
