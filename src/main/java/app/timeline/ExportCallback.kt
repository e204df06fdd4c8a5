/*
 * Declares presenter callbacks for seeking, choosing a time, a ready video with an optional range
 * and duration, and an export result.
 */
package app.timeline

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface ExportCallback : MvpPresenter<UnitTimelineContract> {
    fun onSeek(unitIds: Long)
    fun onTimeSelected(timeSec: Long)
    fun onVideoReady(unitId: Long, channelId: Int, tag: String, from: Double?, to: Double?, duration: Int?)
    fun onExportResult(exportEnabled: Boolean, unitId: Long, channelId: Int)
}
