/*
 * Runs the video timeline screen. It passes picker and playback-screen requests to the router,
 * asks for playback of a unit, then waits for that unit's timeline to arrive as an event and clips
 * it to the requested range before the view shows it. showPlaybackStream starts the one-minute
 * PlaybackTimeoutTimer and subscribes to VIDEO_TIMELINE_UPDATED, and whichever finishes first
 * calls onTimelineReady and unsubscribes. Failed requests and handled timeline events report to
 * analytics whether playback resolved, but a timeout reports nothing. showEmpty cancels both the
 * timer and the subscription and resets the view.
 */
package app.timeline

import android.os.CountDownTimer
import app.api.SessionStore
import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.CurrentUnitProvider
import app.interactor.GetSessionDataUseCase
import app.model.UnitModel
import app.video.ExecuteVideoCommandUseCase
import app.videosettings.VideoSettingsPresentation
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import java.util.Calendar

class VideoTimelinePresenter(
    subscriber: EventSubscriber,
    private val navigator: ScreenRouter,
    private val serverTime: GetSessionDataUseCase,
    private val loadPlayback: ExecuteVideoCommandUseCase,
    private val getUnitWithState: CurrentUnitProvider,
    private val sessionRepository: SessionStore,
    private val analyticsPostEvent: AnalyticsPostEvent
) : BasePresenter<VideoTimelineListener>(subscriber), VideoTimelineView {

    /**
     * There is one timer per presenter, and each successful playback request restarts it. It holds
     * the presenter so it can drop the timeline subscription when it runs out.
     */
    private val timer = PlaybackTimeoutTimer(this)

    override fun showDateTimePicker(dateAndTime: Calendar, time: Long?, playbackController: TimelineFragment) {
        navigator.openPlaybackAt(dateAndTime, time, playbackController)
    }

    override fun showError() {
        // Only the second fold branch reaches the view. The first branch is empty, so the view
        // gets no call in that case.
        serverTime.execute { result ->
            result.fold({ }, { time -> withView { view -> view.showServerTime(time) } })
        }
    }

    override fun showDateRangePicker(
        dateAndTime: Calendar,
        isRange: Boolean,
        startTime: Long?,
        endTime: Long?,
        playbackController: TimelineFragment
    ) {
        navigator.openPlaybackRange(dateAndTime, isRange, startTime, endTime, playbackController)
    }

    override fun showEmpty() {
        // The timer is cancelled first so that a pending timeout cannot later call onTimelineReady
        // on a view that has just been reset.
        timer.cancel()
        unsubscribeFromEvent(EventType.VIDEO_TIMELINE_UPDATED)
        withView { view -> resetView(view) }
    }

    override fun showCameraPicker(
        videoSettings: VideoSettingsPresentation,
        cameraIndex: Int,
        playbackController: TimelineFragment
    ) {
        navigator.openVideoPlayback(videoSettings, cameraIndex, playbackController)
    }

    override fun showPlaybackStream(unit: UnitModel, startTime: Long, endTime: Long, codecMask: Int) {
        // Times arrive in milliseconds but are sent and compared in seconds. Integer division
        // drops the remainder, so 90_500 ms becomes 90 s.
        val start = startTime / 1000
        val endTimeSeconds = endTime / 1000

        loadPlayback.setArguments(unit.id, start, endTimeSeconds, codecMask).execute { result ->
            result.fold({
                // This is the first fold branch. The view is released with no timeline, and
                // playback is recorded as unresolved.
                withView { view -> view.onTimelineReady() }
                postPlaybackResolved(false)
            }, {
                // The countdown starts before subscribing, so if no event comes within 60 s, the
                // timer's onFinish ends the wait instead.
                withView { view ->
                    timer.start()
                    // Waits for the unit's timeline to arrive, then shows the part inside the requested range
                    // the event comes on a worker thread: the view is called through withView
                    subscribeToEvent(EventType.VIDEO_TIMELINE_UPDATED) { withView { view ->
                        timer.cancel()
                        val videoTimelineDomain = getUnitWithState.getCurrentUnit()?.videoTimeline
                        // The timeline is rejected when it is absent, has no segments, or does not
                        // fully cover the requested range. For example, a request for 100–200
                        // against a timeline of 120–300 fails because 100 < 120.
                        if (videoTimelineDomain == null ||
                            videoTimelineDomain.timelineSegments.isNullOrEmpty() ||
                            start < videoTimelineDomain.startTime ||
                            endTimeSeconds > videoTimelineDomain.endTime
                        ) {
                            view.onTimelineReady()
                            postPlaybackResolved(false)
                        } else {
                            // Even a covering timeline can clip to nothing when every segment lies
                            // outside the range.
                            val clippedTimeline = clipTimeline(videoTimelineDomain, start, endTimeSeconds)
                            if (clippedTimeline.timelineSegments.isNullOrEmpty()) {
                                view.onTimelineReady()
                                postPlaybackResolved(false)
                            } else {
                                // clipTimeline builds a new object without a time zone, so the
                                // zone is set here from the stored server time.
                                clippedTimeline.timeZone = sessionRepository.getServerTime().timeZone
                                view.showTimeline(clippedTimeline)
                                postPlaybackResolved(true)
                            }
                        }
                        // Unsubscribing after the first handled event means later updates do not
                        // replace the shown timeline.
                        unsubscribeFromEvent(EventType.VIDEO_TIMELINE_UPDATED)
                    }
                    }
                }
            })
        }
    }

    override fun showTimelineItem(
        videoTimelineDomain: VideoTimelineDomain,
        startTime: Long,
        index: Int,
        cameraName: String
    ) {
        navigator.openVideoTimeline(videoTimelineDomain, startTime, index, cameraName)
    }

    private fun clipTimeline(
        timeline: VideoTimelineDomain,
        start: Long,
        end: Long
    ): VideoTimelineDomain {
        // Segments that end at or before start, or begin at or after end, are dropped, and the
        // rest are trimmed to the range. For a range of 100–200, segment 80–150 becomes 100–150,
        // segment 190–250 becomes 190–200, and segment 200–260 is dropped.
        val clippedSegments = timeline.timelineSegments.mapNotNull { segment ->
            if (segment.endTime <= start || segment.startTime >= end) return@mapNotNull null

            TimelineSegmentDomain(
                startTime = if (segment.startTime <= start) start else segment.startTime,
                endTime = if (segment.endTime >= end) end else segment.endTime
            )
        }

        // The result spans exactly the requested range and keeps the source updateTime.
        return VideoTimelineDomain(
            updateTime = timeline.updateTime,
            startTime = start,
            endTime = end,
            timelineSegments = clippedSegments
        )
    }

    private fun resetView(view: VideoTimelineListener) {
        view.setMapVisible(false)
        view.setPlaying(true)
    }

    private fun postPlaybackResolved(resolved: Boolean) {
        // The value is the string "true" or "false". The callback is empty, so the outcome of
        // posting is not handled.
        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                event = "video_playback",
                parameter = "is_video_playback_resolved",
                value = resolved.toString()
            )
        ).execute { }
    }

    // Gives up waiting for the timeline after one minute
    class PlaybackTimeoutTimer(private val presenter: VideoTimelinePresenter) :
        CountDownTimer(60000L, 1000L) {

        private fun showTimeout(view: VideoTimelineListener) {
            // The timeout releases the view and stops listening for the timeline but posts no
            // analytics.
            view.onTimelineReady()
            presenter.unsubscribeFromEvent(EventType.VIDEO_TIMELINE_UPDATED)
        }

        /**
         * This runs once the 60000 ms countdown ends, unless cancel was called first.
         */
        override fun onFinish() {
            presenter.withView { view -> showTimeout(view) }
        }

        /**
         * The per-second ticks need no action, because only the end of the countdown matters.
         */
        override fun onTick(millisUntilFinished: Long) {
        }
    }
}
