/*
 * Loads the commands available for a set of units and sends chosen ones, reporting results to the
 * attached view and posting analytics events. loadCommands caches the loaded list, which
 * executeCommandWithParams later scans by name to post the command type, so that event needs an
 * earlier successful load. A plain executeCommand skips the use case and hands ids and name to the
 * screen router.
 */
package app.command

import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import app.interactor.AnalyticsPostEvent
import id.Command2
import id.ExecuteCommandUseCase
import id.GetCommandsUseCase
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import app.resources2.Logger
import app.appupdate.ScreenRouter

class CommandsPresenterImpl(
    private val getCommands: GetCommandsUseCase,
    private val executeCommand: ExecuteCommandUseCase,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val navigator: ScreenRouter
    ) :
    MvpBasePresenter<CommandsView>(),
    CommandsPresenter {

    private var commands: List<Command2> = emptyList()

    override fun executeCommand(unitId: LongArray, commandName: String) {
        navigator.sendCommand(unitId, commandName)
    }

    override fun executeCommandWithParams(unitId: LongArray, commandName: String, commandParams: String) {
        // The first fold branch reports onCommandsError and the second onCommandsSent; both are
        // skipped if no view is attached.
        executeCommand(unitId, commandName, commandParams).execute { result ->
            result.fold({_ -> ifViewAttached {
                it.onCommandsError()
            } }, {_ -> ifViewAttached {
                it.onCommandsSent()
            } })
        }
        // Every cached command with a matching name posts one event, whatever the send result.
        for (command in commands) {
            if (command.name == commandName) {
                analyticsPostEvent.setEvent(AnalyticsEvent("command_type", "type", command.type)).execute { }
            }
        }
    }

    override fun loadCommands(unitIds: LongArray) {
        getCommands(unitIds).execute { result ->
            result.fold({_ ->
                Logger.log("Could not get commands")
            }, { loadedCommands -> ifViewAttached { view ->
                commands = loadedCommands
                // commands is replaced only on success with a view attached, so a failed load
                // keeps the previous list.
                val groups = loadedCommands.map { it.buildUnitGroup(unitIds) }
                view.showCommands(groups)
            } })
        }
        if (unitIds.isNotEmpty()) {
            // For example [7] posts unit_menu and [7, 9] posts group_menu; an empty array posts
            // nothing.
            val source = if (unitIds.size == 1) "unit_menu" else "group_menu"
            analyticsPostEvent.setEvent(AnalyticsEvent(source, "type", "SEND_COMMAND")).execute { }
        }
    }

}
