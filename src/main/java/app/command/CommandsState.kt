package app.command

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class CommandsState : RestorableViewState<CommandsView> {

    override fun apply(view: CommandsView?, isCreated: Boolean) {
    }

    private var state: Int = 0

    override fun saveInstanceState(out: Bundle) {
        out.putInt(stateKey, 0)
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<CommandsView>? {
        return if (bundle != null) {
            state = bundle.getInt(stateKey, 0)
            this
        } else {
            null
        }
    }

    companion object {
        private val stateKey: String = CommandsState::class.java.name + "KeyState"
    }
}
