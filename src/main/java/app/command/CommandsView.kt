/*
 * View callbacks for showing command groups, send success or failure, and progress.
 */
package app.command

import com.hannesdorfmann.mosby3.mvp.MvpView

interface CommandsView : MvpView {
    fun showCommands(commands: List<CommandArgs>)
    fun onCommandsSent()
    fun onCommandsError()
    fun showProgress(isLoading: Boolean)
}
