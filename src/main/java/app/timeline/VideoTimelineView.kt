/*
 * Declares the presenter operations for the timeline screen, attached to a VideoTimelineListener
 * view. They cover showing a timeline item or a playback stream, the empty and error states, and
 * the camera, date-time and date-range pickers.
 */
package app.timeline

import app.model.UnitModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import app.videosettings.VideoSettingsPresentation
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import java.util.Calendar

interface VideoTimelineView : MvpPresenter<VideoTimelineListener> {
    fun showTimelineItem(item: VideoTimelineDomain, localId: Long, cameraId: Int, token: String)
    fun showPlaybackStream(unitModel: UnitModel, localId: Long, serverTime: Long, cameraId: Int)
    /**
     * Each picker method takes a TimelineFragment as its callback.
     */
    fun showCameraPicker(videoSettings: VideoSettingsPresentation, unitId: Int, callback: TimelineFragment)
    fun showEmpty()
    fun showError()
    fun showDateTimePicker(date: Calendar, maxDate: Long?, callback: TimelineFragment)
    fun showDateRangePicker(
            initialDate: Calendar,
            withSticky: Boolean,
            minDate: Long?,
            maxDate: Long?,
            callback: TimelineFragment
    )
}
