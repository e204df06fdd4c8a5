/*
 * A compound view that plays a live video stream for one device channel, with a play overlay, a
 * progress spinner and a name label. toggleStream or startStream calls requestStreamLink, which
 * asks LoadVideoUseCase for the link; playVideoStream then hands the link to the VideoView and
 * starts playback once the player is prepared. state moves from STOPPED to LOADING on request, to
 * RUNNING on prepare, and back to STOPPED in stopStream. retryCount is shared by the link-fetch
 * and player-error retry paths.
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
import app.binding.ViewStreamVideoBinding
import app.di.StreamingViewInjector
import app.format.fitVideoAspect
import app.format.hide
import app.format.setInvisible
import app.format.show
import app.interactor.AnalyticsPostEvent
import app.video.LoadVideoUseCase

class StreamingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * With maxRetries 3, each failure retries while retryCount is 0, 1 or 2. That gives three
     * retries after the first try before onError fires and retryCount returns to 0.
     */
    private val maxRetries = 3
    private var retryCount = 0
    var chId: Int? = null
    var streamLink: String? = null
    /**
     * Built on first access, which is the init block, so every instance builds its own injector.
     */
    val component: StreamingViewInjector by lazy { App.from(context).component.provideStreamingFactory().build() }
    lateinit var getStreamLinkFromDevice: LoadVideoUseCase
    lateinit var analyticsPostEvent: AnalyticsPostEvent
    var binding: ViewStreamVideoBinding
    var state: PlaybackState = PlaybackState.STOPPED

    init {
        // Passing this with true attaches the inflated views as children of this layout.
        binding = ViewStreamVideoBinding.inflate(LayoutInflater.from(context), this, true)
        component.injectStreamingView(this)
    }

    private fun requestStreamLink(
        userId: Long,
        streamChId: Int,
        onError: (String) -> Unit
    ) {
        // chId keeps the most recently requested channel, even if that request later fails.
        chId = streamChId
        // LOADING is set before the asynchronous call, so isPlayingOrLoading reports true and
        // toggleStream ignores taps until the link arrives or fails.
        state = PlaybackState.LOADING
        binding.progressBar.show()
        binding.playButtonOverlay.hide()
        getStreamLinkFromDevice.setArguments(streamChId = streamChId, id = userId)
            .execute {
                it.fold(
                    {
                        // Retry fetching the link up to maxRetries times before giving up
                        if (retryCount < maxRetries) {
                            requestStreamLink(userId, streamChId, onError)
                            retryCount++
                        } else {
                            // The retries are used up, so the view resets to its stopped look and
                            // logs a failed start. The counter is cleared so the next request gets
                            // a full set of retries.
                            stopStream()
                            onError.invoke(context.getString(R.string.live_stream_is_not_available))
                            analyticsPostEvent.setEvent(
                                AnalyticsEvent(
                                    "video_stream",
                                    "is_video_stream_started",
                                    "false"
                                )
                            ).execute {}
                            retryCount = 0
                        }
                    },
                    { link ->
                        if (state != PlaybackState.STOPPED) {
                            streamLink = link
                            binding.videoView.run {
                                // A listener is installed for each link. On a player error it
                                // stops playback and fetches a fresh link through the same
                                // counter. Returning true tells VideoView the error is handled.
                                setOnErrorListener { _, _, _ ->
                                    stopStream()
                                    if (retryCount < maxRetries) {
                                        retryCount++
                                        requestStreamLink(userId, streamChId, onError)
                                    } else {
                                        retryCount = 0
                                        onError.invoke(context.getString(R.string.live_stream_is_not_available))
                                    }
                                    true
                                }
                                playVideoStream(link)
                            }
                            // The successful start is logged as soon as the link is handed to the
                            // player, before it has prepared.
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

    private fun playVideoStream(link: String) {
        binding.videoView.apply {
            setVideoURI(Uri.parse(link))
            // RUNNING is set only here, so a link that never prepares leaves the view in LOADING.
            setOnPreparedListener { mediaPlayer ->
                fitVideoAspect(mediaPlayer)
                hideLoadingAndOverlay()
                state = PlaybackState.RUNNING
                start()
            }
        }
    }

    /**
     * Restores the idle look: play overlay shown and spinner hidden. The error listener stays
     * attached; release is what detaches it.
     */
    private fun stopStream() {
        binding.apply {
            videoView.stopPlayback()
            playButtonOverlay.show()
            progressBar.setInvisible()
            streamLink = null
        }
        state = PlaybackState.STOPPED
    }

    private fun hideLoadingAndOverlay() {
        binding.apply {
            progressBar.setInvisible()
            playButtonOverlay.hide()
        }
    }
    /**
     * Also true while the player is still preparing, because state stays LOADING until the
     * prepared callback.
     */
    fun isPlayingOrLoading(): Boolean = binding.videoView.isPlaying || state == PlaybackState.LOADING

    fun setStreamName(title: String) {
        binding.camNameTextView.text = title
    }

    fun toggleStream(
        streamChId: Int,
        deviceId: Long,
        onError: (String) -> Unit
    ) {
        // STOPPED starts a fetch, RUNNING stops playback, and LOADING is ignored, so repeated taps
        // cannot start parallel requests.
        when (state) {
            PlaybackState.STOPPED ->
                requestStreamLink(deviceId, streamChId, onError)

            PlaybackState.RUNNING -> stopStream()

            else -> Unit
        }
    }

    fun startStream(
        id: Long?,
        streamChId: Int?,
        onError: (String) -> Unit
    ) {
        // Runs whatever the current state is; a null id or streamChId throws NullPointerException.
        requestStreamLink(id!!, streamChId!!, onError)
    }

    fun release() {
        binding.videoView.run {
            // The listener is detached first, so no later player error can start another retry
            // after release.
            setOnErrorListener(null)
            setVideoURI(null)
        }
        stopStream()
    }

    enum class PlaybackState {
        RUNNING,
        STOPPED,
        LOADING
    }
}
