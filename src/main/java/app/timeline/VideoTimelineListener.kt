/*
 * Declares the callbacks a timeline screen receives: server time, map visibility, play state, a
 * timeline item and readiness.
 */
package app.timeline

import app.appupdate.BaseView
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain

interface VideoTimelineListener : BaseView {
    fun showServerTime(time: ServerTime)
    fun setMapVisible(enabled: Boolean)
    fun setPlaying(playing: Boolean)
    fun showTimeline(item: VideoTimelineDomain)
    fun onTimelineReady()
}
