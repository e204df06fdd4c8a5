/*
 * Keeps playback view state across recreation as a file URI and a state code, written to and read
 * back from a Bundle.
 */
package app.timeline

import android.os.Bundle
import app.viewstate.ViewStateHolder

class VideoPlaybackState : ViewStateHolder<PlaybackView> {

    companion object {
        /**
         * Prefixing the keys with the class name keeps them apart from other entries in the same
         * Bundle.
         */
        private val KEY_FILE_URI = VideoPlaybackState::class.java.name + "KeyFileUri"
        private val KEY_STATE = VideoPlaybackState::class.java.name + "KeyState"
        private const val STATE_DEFAULT = 0
        private const val STATE_EXPORT_COMPLETE = 1
    }

    private var fileUri: String? = null

    private var state: Int = 0

    override fun saveState(out: Bundle) {
        out.putString(KEY_FILE_URI, fileUri)
    }

    override fun restoreState(savedInstanceState: Bundle?): ViewStateHolder<PlaybackView>? {
        // Returns null when there is nothing to restore; a missing state entry falls back to
        // STATE_DEFAULT.
        if (savedInstanceState == null) return null

        fileUri = savedInstanceState.getString(KEY_FILE_URI)
        state = savedInstanceState.getInt(KEY_STATE, STATE_DEFAULT)
        return this
    }

    override fun apply(view: PlaybackView?, restored: Boolean) {

        when (state) {
            STATE_EXPORT_COMPLETE -> view?.hashCode()
        }
    }
}
