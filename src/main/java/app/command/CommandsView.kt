package app.command

import qk.MvpView

interface CommandsView : MvpView {
    fun showCommands(commands: List<CommandArgs>)
    fun onCommandsSent()
    fun onCommandsError()
}
