/*
 * Keeps a file uri and a state number for a PelveToView across Bundle saves and restores.
 */
package app.ui.selection

import android.os.Bundle
import app.viewstate.ViewStateHolder

class VideoFilesViewState : ViewStateHolder<PelveToView> {

    companion object{
        private val KEY_FILE_URI = VideoFilesViewState::class.java.name + "KeyFileUri"
        private val KEY_STATE = VideoFilesViewState::class.java.name + "KeyState"
    }

    private var state: Int = 0
    private var fileUri: String? = null

    override fun saveState(out: Bundle) {
        out.putString(KEY_FILE_URI, fileUri)
    }

    override fun restoreState(state: Bundle?): ViewStateHolder<PelveToView>? {
        // A null bundle yields no holder, so nothing is restored.
        if (state == null) return null
        fileUri = state.getString(KEY_FILE_URI)
        // A missing state key reads as 0, so apply acts only when 1 was stored.
        this.state = state.getInt(KEY_STATE, 0)
        return this
    }

    override fun apply(view: PelveToView?, isEnabled: Boolean) {

        if (state == 1 && view != null) {
            view.hashCode()
        }
    }

}
