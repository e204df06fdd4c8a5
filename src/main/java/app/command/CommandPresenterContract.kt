/*
 * Presenter calls for the command screen: load a command's template, then send the filled-in
 * parameters.
 */
package app.command

import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface CommandPresenterContract : MvpPresenter<CommandView> {
    fun loadCommand(unitIds: LongArray, commandName: String)
    fun sendCommand(unitIds: LongArray, commandName: String, commandParams: String)
}
