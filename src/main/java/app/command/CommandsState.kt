/*
 * View-state holder for CommandsView that keeps one int under a class-derived key; apply leaves
 * the view unchanged.
 */
package app.command

import android.os.Bundle
import app.viewstate.ViewStateHolder

class CommandsState : ViewStateHolder<CommandsView> {

    override fun apply(view: CommandsView?, isCreated: Boolean) {
    }

    private var state: Int = 0

    override fun saveState(out: Bundle) {
        out.putInt(stateKey, 0)
    }

    /**
     * With no bundle this returns null; otherwise it reads the int (default 0) and returns this
     * holder.
     */
    override fun restoreState(bundle: Bundle?): ViewStateHolder<CommandsView>? {
        return if (bundle != null) {
            state = bundle.getInt(stateKey, 0)
            this
        } else {
            null
        }
    }

    companion object {
        /**
         * The fully qualified class name keeps this key apart from other holders' keys.
         */
        private val stateKey: String = CommandsState::class.java.name + "KeyState"
    }
}
