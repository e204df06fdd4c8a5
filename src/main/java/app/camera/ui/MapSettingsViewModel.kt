package app.camera.ui

import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/** The live-stream tab's presenter: the unit's stream settings, its position and opening a camera full screen. */
interface MapSettingsViewModel : MvpPresenter<VideoMapViewContract> {

    /** Publishes the stream settings of [unitModel] to the view. */
    fun onUnitChanged(unitModel: UnitModel)

    /** Opens the camera's stream full screen. */
    fun openStreaming(sessionId: String?, unitId: Long, cameraId: Int, cameraName: String, listener: StreamsFragment)

    /** Starts following the unit's position (when its map is shown) and its stream settings. */
    fun onUnitUpdated(unitId: Long)

    /** Stops following what [onUnitUpdated] started. */
    fun stopStreams()
}
