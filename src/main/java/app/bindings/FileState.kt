/*
 * Keeps a MessageView's file location across recreation. The location goes into a Bundle, and
 * comes back out of it, under keys prefixed with the class name. Applying the holder in its
 * default state passes the location to showMessage.
 */
package app.bindings

import android.os.Bundle
import app.viewstate.ViewStateHolder

class FileState: ViewStateHolder<MessageView> {

    companion object {
        private val KEY_FILE_URI = FileState::class.java.name + "KeyFileUri"
        private val KEY_STATE = FileState::class.java.name + "KeyState"
    }

    private var fileUri: String? = null
    private var state: Int = 0

    override fun restoreState(bundle: Bundle?): ViewStateHolder<MessageView>? {
        // A null bundle means there is nothing to restore, so the caller gets null instead of this
        // holder.
        if (bundle == null) return null

        fileUri = bundle.getString(KEY_FILE_URI)

        // A missing key gives 0, the state in which apply shows the stored location.
        state = bundle.getInt(KEY_STATE, 0)

        return this
    }

    override fun saveState(out: Bundle) {
        out.putString(KEY_FILE_URI, fileUri)
    }

    override fun apply(view: MessageView?, firstAttach: Boolean) {
        when (state) {
            0 -> view?.showMessage(fileUri)
            1 -> { view?.hashCode() }
        }
    }

    fun setFileUri(fileUri: String) { this.fileUri = fileUri }

}
