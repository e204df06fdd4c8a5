/*
 * View-state holder typed to CommandView, shaped like CommandsState: one int under a class-derived
 * key, and apply leaves the view unchanged.
 */
package app.command

import android.os.Bundle
import app.viewstate.ViewStateHolder

class SendCommandState : ViewStateHolder<CommandView> {

    override fun apply(view: CommandView?, isCreated: Boolean) {
    }

    private var state: Int = 0

    override fun saveState(out: Bundle) {
        out.putInt(stateKey, 0)
    }

    /**
     * With no bundle this returns null; otherwise it reads the int (default 0) and returns this
     * holder.
     */
    override fun restoreState(bundle: Bundle?): ViewStateHolder<CommandView>? {
        return if (bundle != null) {
            state = bundle.getInt(stateKey, 0)
            this
        } else {
            null
        }
    }

    companion object {
        private val stateKey: String = SendCommandState::class.java.name + "KeyState"
    }
}
