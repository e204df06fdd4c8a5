package app.command

import qk.MvpPresenter

interface CommandsPresenter : MvpPresenter<CommandsView> {
    fun executeCommand(unitIds: LongArray, commandName: String)
    fun loadCommands(unitIds: LongArray)
    fun executeCommandWithParams(unitIds: LongArray, commandName: String, commandParams: String)
}
