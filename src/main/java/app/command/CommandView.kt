package app.command

import id.Command2
import qk.d_2

interface CommandView : d_2 {
    fun onCommandSent()
    fun showCommand(command: Command2)
    fun onCommandError()
}
