/*
 * Callback that ignores the PasswordChangeResult it receives, reports the live stream as
 * unavailable when the fragment has an activity, and stops playback in either case.
 */
package app.timeline

import com.gpstrackingstore.trackhawkgps.R
import password.PasswordChangeResult

internal class StreamUnavailableHandler(
    private val fragment: PelveToFragment,
    private val onError: (String) -> Unit
) : (PasswordChangeResult) -> Unit {
    override fun invoke(result: PasswordChangeResult) {
        fragment.activity?.let { context ->
            onError(context.getString(R.string.live_stream_is_not_available))
        }

        fragment.stopPlayback()
    }
}
