/*
 * Presenter contract for the commands screen: load commands for unit ids, then run one with or
 * without parameters.
 */
package app.command

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface CommandsPresenter : MvpPresenter<CommandsView> {
    fun executeCommand(unitIds: LongArray, commandName: String)
    fun loadCommands(unitIds: LongArray)
    fun executeCommandWithParams(unitIds: LongArray, commandName: String, commandParams: String)
}
