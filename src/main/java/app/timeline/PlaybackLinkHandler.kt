/*
 * Acts as a callback that receives a stream link and plays it in the fragment's video view, unless
 * playback has been stopped. When the player is prepared, the video starts, the progress view is
 * hidden, the fragment is marked RUNNING and onStart runs. On a player error, playback stops and
 * the handler either reports the stream as unavailable or reloads the video.
 */
package app.timeline

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.VideoView
import app.format.fitVideoAspect
import com.gpstrackingstore.trackhawkgps.R

internal class PlaybackLinkHandler(
    private val fragment: PelveToFragment,
    private val onStart: () -> Unit,
    private val duration: Long,
    private val attempt: Int,
    private val onError: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(link: String) {
        // In the STOPPED state the link is ignored and no listeners are set.
        if (fragment.playbackState != PelveToFragment.PlaybackState.STOPPED) {
            fragment.streamLink = link

            fragment.binding.videoView.let { videoView: VideoView ->
                videoView.setVideoURI(Uri.parse(fragment.streamLink))
                videoView.setOnPreparedListener { mediaPlayer: MediaPlayer ->
                    videoView.fitVideoAspect(mediaPlayer)
                    videoView.start()
                    fragment.binding.progress.visibility = View.GONE
                    fragment.playbackState = PelveToFragment.PlaybackState.RUNNING
                    onStart()
                }

                // Restart the playback from the beginning on a player error
                videoView.setOnErrorListener { _, _, _ ->
                    val wasLoading = fragment.playbackState == PelveToFragment.PlaybackState.LOADING
                    fragment.stopPlayback()
                    if (wasLoading) {
                        onError(videoView.context.getString(R.string.live_stream_is_not_available))
                    } else {
                        fragment.loadVideo(fragment.timeToStart, duration, attempt, onError, onStart)
                    }
                    true
                }
            }
        }
    }
}
