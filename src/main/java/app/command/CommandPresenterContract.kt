package app.command

import qk.c_2

interface CommandPresenterContract : c_2<CommandView> {
    fun loadCommand(unitIds: LongArray, commandName: String)
    fun sendCommand(unitIds: LongArray, commandName: String, commandParams: String)
}
