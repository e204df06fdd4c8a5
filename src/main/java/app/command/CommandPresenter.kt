/*
 * Fetches a command definition and executes commands through use cases, passing each outcome to
 * the view only while one is attached. loadCommand caches the loaded command in lastCommand, and
 * sendCommand later reads that cache to post an analytics event carrying the command type.
 */
package app.command

import app.interactor.AnalyticsPostEvent
import app.resources2.Logger
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import id.Command2
import id.ExecuteCommandUseCase
import id.GetCommandUseCase
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class CommandPresenter(
        private val getCommandUseCase: GetCommandUseCase,
        private val executeCommandUseCase: ExecuteCommandUseCase,
        private val analyticsPostEvent: AnalyticsPostEvent
) : MvpBasePresenter<CommandView>(), CommandPresenterContract {

    private var lastCommand: Command2? = null

    /**
     * On failure this only logs, so the view is never told and no form appears.
     */
    override fun loadCommand(unitIds: LongArray, commandName: String) {
        getCommandUseCase.getCommand(unitIds, commandName).execute { result ->
            result.fold(
                    fnLeft = { Logger.log("handle error") },
                    fnRight = { command ->
                        lastCommand = command
                        ifViewAttached { view -> view.showCommand(command) }
                    }
            )
        }
    }

    override fun sendCommand(unitIds: LongArray, commandName: String, commandParams: String) {
        executeCommandUseCase.executeCommand(unitIds, commandName, commandParams).execute { result ->
            result.fold(
                    fnLeft = { ifViewAttached { view -> view.onCommandError() } },
                    fnRight = { ifViewAttached { view -> view.onCommandSent() } }
            )
        }

        // Posted right after execution starts, whatever its outcome, and only if a command was
        // loaded earlier; the event's result is ignored.
        lastCommand?.let { command ->
            analyticsPostEvent.setEvent(AnalyticsEvent("command_type", "type", command.type)).execute { _ -> }
        }
    }
}
