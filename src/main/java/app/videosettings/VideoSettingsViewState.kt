/*
 * Restoring returns this holder whenever a Bundle is given, and saving writes nothing. apply calls
 * onSettingsUpdated on any non-null view while refCount is zero, and nothing here ever changes
 * refCount.
 */
package app.videosettings

import android.os.Bundle
import app.viewstate.ViewStateHolder

class VideoSettingsViewState : ViewStateHolder<VideoSettingsView> {

    companion object {
        private val KEY_STATE: String = VideoSettingsViewState::class.java.name + "KeyState"
    }

    private var refCount = 0

    override fun restoreState(extras: Bundle?): ViewStateHolder<VideoSettingsView>? {
        if (extras == null) {
            return null
        }
        return this
    }

    override fun saveState(out: Bundle) {

    }

    override fun apply(view: VideoSettingsView?, afterRestore: Boolean) {
        if (refCount == 0 && view != null) {
            view.onSettingsUpdated()
        }
    }
}
