package app.videosettings

import app.resources2.Logger
import app.video.SaveVideoSettingsUseCase
import mvp.ViewAction

class VideoSettingsUpdatePresenter(
    private val updateVideoSettings: SaveVideoSettingsUseCase
) : ViewAction<VideoSettingsView>(), VideoSettingsPresenter {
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
