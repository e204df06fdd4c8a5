/*
 * Callbacks the presenter uses to show a loaded command and report the send result.
 */
package app.command

import id.Command2
import com.hannesdorfmann.mosby3.mvp.MvpView

interface CommandView : MvpView {
    fun onCommandSent()
    fun showCommand(command: Command2)
    fun onCommandError()
}
