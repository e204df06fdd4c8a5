package app.timeline

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface ExportCallback : MvpPresenter<UnitTimelineContract?> {
    fun onSeek(timeMs: Long)
    fun onTimeSelected(timeMs: Long)
    fun onVideoReady(streamId: Long, cameraId: Int, path: String?,timeMs: Double?,durationMs: Double?,streamType: Int?)
    fun onExportResult(success: Boolean, streamId: Long, cameraId: Int)
}
