/*
 * Wraps a video view with a progress bar, a play overlay and a camera name, and tracks one source
 * through the State values. load sets the URI and both listeners; the prepared callback keeps the
 * MediaPlayer that seekTo and the state checks rely on, and playRequested decides between READY
 * and PLAYING. startStream and stopPlayback set playRequested, and release clears player, source
 * and listeners so the next startStream loads again.
 */
package com.jalberix.bravaro.presentation.support.views.videofiles

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewStreamVideoBinding
import com.gpstrackingstore.trackhawkgps.R

/**
 * One camera's recorded video file in the video files grid: prepared up front, then played, paused and
 * seeked together with the timeline.
 */
class VideoFilesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class State {
        LOADING,
        READY,
        PLAYING,
        PAUSED,
        ERROR
    }

    private val binding = ViewStreamVideoBinding.inflate(LayoutInflater.from(context), this, true)

    var chId: Int? = null
        private set

    private var url: String? = null
    private var mediaPlayer: MediaPlayer? = null
    private var playRequested = false
    private var state = State.LOADING

    fun setChId(chId: Int) {
        this.chId = chId
    }

    fun setStreamName(name: String) {
        binding.camNameTextView.text = name
    }

    /**
     * The progress bar shows only while LOADING and the play overlay only in READY or PAUSED;
     * PLAYING and ERROR hide both.
     */
    fun setState(state: State) {
        this.state = state
        binding.progressBar.visibility = if (state == State.LOADING) View.VISIBLE else View.INVISIBLE
        binding.playButtonOverlay.visibility =
            if (state == State.READY || state == State.PAUSED) View.VISIBLE else View.GONE
    }

    fun isPlaying(): Boolean = binding.videoView.isPlaying

    /** Loads [url]; [onPrepared] gets the file's duration in milliseconds. */
    fun prepare(url: String, onPrepared: (Int) -> Unit, onError: () -> Unit) {
        load(url, onPrepared) { onError() }
    }

    fun startStream(channel: Int, url: String, onError: (String) -> Unit) {
        chId = channel
        playRequested = true
        // A new URL or a failed last load triggers a reload; for the same URL the earlier prepared
        // listener stays and only the error callback is swapped. Example: prepare(A) then
        // startStream(ch, A) reuses A without loading it again.
        if (url != this.url || state == State.ERROR) {
            load(url, {}) { onError(context.getString(R.string.live_stream_is_not_available)) }
        } else {
            binding.videoView.setOnErrorListener { _, _, _ ->
                playbackFailed()
                onError(context.getString(R.string.live_stream_is_not_available))
                true
            }
        }
        binding.videoView.start()
        // Unprepared means LOADING; the prepared listener then sees playRequested and switches to
        // PLAYING.
        setState(if (mediaPlayer != null) State.PLAYING else State.LOADING)
    }

    fun stopPlayback() {
        playRequested = false
        binding.videoView.pause()
        // ERROR is kept, so a failed source still shows as failed after a stop.
        if (state != State.ERROR) {
            setState(if (mediaPlayer != null) State.PAUSED else State.LOADING)
        }
    }

    fun seekTo(millis: Int, onSeekComplete: () -> Unit) {
        val player = mediaPlayer
        // Before preparation there is nothing to seek, so the callback runs at once.
        if (player == null) {
            onSeekComplete()
            return
        }
        // The listener removes itself, so a later seek does not rerun this callback.
        player.setOnSeekCompleteListener {
            it.setOnSeekCompleteListener(null)
            onSeekComplete()
        }
        binding.videoView.seekTo(millis)
    }

    fun release() {
        playRequested = false
        // With both listeners detached, a late callback from the stopped source can no longer
        // change the state or call back.
        binding.videoView.setOnPreparedListener(null)
        binding.videoView.setOnErrorListener(null)
        binding.videoView.stopPlayback()
        mediaPlayer = null
        url = null
        setState(State.LOADING)
    }

    private fun load(url: String, onPrepared: (Int) -> Unit, onError: () -> Unit) {
        this.url = url
        // Until the new source is prepared, seekTo and the state checks treat the view as
        // unprepared.
        mediaPlayer = null
        setState(State.LOADING)
        binding.videoView.apply {
            setOnPreparedListener { player ->
                mediaPlayer = player
                setState(if (playRequested) State.PLAYING else State.READY)
                onPrepared(player.duration)
            }
            setOnErrorListener { _, _, _ ->
                playbackFailed()
                onError()
                true
            }
            setVideoURI(Uri.parse(url))
        }
    }

    private fun playbackFailed() {
        playRequested = false
        mediaPlayer = null
        setState(State.ERROR)
    }
}
