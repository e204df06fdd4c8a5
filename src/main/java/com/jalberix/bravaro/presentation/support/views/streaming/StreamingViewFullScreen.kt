/*
 * A full-screen stream view: fetchStreamLink asks LoadVideoUseCase for a channel's link, and
 * playStream loads it into the VideoView, starting playback once prepared. state moves from
 * STOPPED to LOADING on fetch, to RUNNING on prepare, and back to STOPPED in stopStream. A failed
 * link fetch is reported at once without retrying. A player error while still loading is reported,
 * while one during playback fetches a new link.
 */
package com.jalberix.bravaro.presentation.support.views.streaming

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.App
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import app.binding.ViewStreamFullScreenBinding
import app.di.StreamingViewInjector
import app.format.fitVideoAspect
import app.format.setInvisible
import app.format.show
import app.interactor.AnalyticsPostEvent
import app.video.LoadVideoUseCase

class StreamingViewFullScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var chId: Int? = null
    var streamLink: String? = null
        /**
         * Set only by playStream and cleared by stopStream.
         */
        private set
    val component: StreamingViewInjector by lazy { App.from(context).component.provideStreamingFactory().build() }
    lateinit var getStreamLinkFromDevice: LoadVideoUseCase
    lateinit var analyticsPostEvent: AnalyticsPostEvent
    var binding: ViewStreamFullScreenBinding
    var state: FullScreenPlaybackState = FullScreenPlaybackState.STOPPED

    init {
        binding = ViewStreamFullScreenBinding.inflate(LayoutInflater.from(context), this, true)
        component.injectFullScreenStreaming(this)
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            binding.progress.show()
        } else {
            binding.progress.setInvisible()
        }
    }

    fun fetchStreamLink(
        userId: Long,
        streamChId: Int,
        onError: (String) -> Unit
    ) {
        chId = streamChId
        // Set before the asynchronous call, so isStopped returns false while the link is pending.
        state = FullScreenPlaybackState.LOADING
        setLoadingVisible(true)
        getStreamLinkFromDevice.setArguments(streamChId = streamChId, id = userId)
            .execute {
                it.fold(
                    {
                        // No retry here: the view stops, reports the error and logs a failed
                        // start.
                        stopStream()
                        onError.invoke(context.getString(R.string.live_stream_is_not_available))
                        analyticsPostEvent.setEvent(
                            AnalyticsEvent(
                                "video_stream",
                                "is_video_stream_started",
                                "false"
                            )
                        ).execute { }
                    },
                    { link ->
                        if (state != FullScreenPlaybackState.STOPPED) {
                            playStream(link, userId, streamChId, onError)
                            analyticsPostEvent.setEvent(
                                AnalyticsEvent(
                                    "video_stream",
                                    "is_video_stream_started",
                                    "true"
                                )
                            ).execute {}
                        }
                    }
                )
            }
    }

    fun isStopped(): Boolean = state == FullScreenPlaybackState.STOPPED

    /**
     * userId and streamChId are only dereferenced on a player error after playback began, so they
     * must be non-null whenever a refetch can happen.
     */
    fun playStream(streamLink: String, userId: Long?, streamChId: Int?, onError: (String) -> Unit) {
        this.streamLink = streamLink
        binding.videoView.apply {
            setVideoURI(Uri.parse(streamLink))
            setOnPreparedListener { mediaPlayer ->
                fitVideoAspect(mediaPlayer)
                start()
                setLoadingVisible(false)
                // RUNNING is set after start, so an error before this point counts as a loading
                // failure.
                state = FullScreenPlaybackState.RUNNING
            }
            setOnErrorListener { _, _, _ ->
                val wasLoading = this@StreamingViewFullScreen.state == FullScreenPlaybackState.LOADING
                stopStream()
                if (wasLoading) {
                    onError.invoke(context.getString(R.string.live_stream_is_not_available))
                } else {
                    fetchStreamLink(userId!!, streamChId!!, onError)
                }
                // Returning true tells VideoView the error is handled.
                true
            }
        }
    }

    fun stopStream() {
        // Detaching the listener first means no player error after this point reaches the refetch
        // logic; playStream installs it again.
        binding.videoView.setOnErrorListener(null)
        binding.videoView.setVideoURI(null)
        binding.videoView.stopPlayback()
        setLoadingVisible(false)
        streamLink = null
        state = FullScreenPlaybackState.STOPPED
    }

    enum class FullScreenPlaybackState {
        RUNNING,
        STOPPED,
        LOADING
    }
}
