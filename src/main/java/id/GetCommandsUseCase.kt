package id

import app.api.UnitDataSource
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

/**
 * The commands the user may send to a selection of units: every command any of them has, with its template, and
 * with the units of the selection that lack it as [Command2.units].
 */
class GetCommandsUseCase(
    private val itemRepository: UnitRepository,
    private val commandRepository: UnitDataSource
) : UseCase<List<Command2>>() {

    private var unitIds: LongArray = LongArray(0)

    operator fun invoke(unitIds: LongArray): GetCommandsUseCase {
        this.unitIds = unitIds
        return this
    }

    override suspend fun run(): Either<UseCaseError, List<Command2>> {
        val units = unitIds.toList().mapNotNull { itemRepository.getUnit(it) }
        val commandsByUnit = units.associateWith { unit ->
            commandRepository.getUnitHistory(unit.id, unit.userAccessLevel!!)
        }
        val commands = LinkedHashMap<String, Command2>()
        commandsByUnit.forEach { (unit, unitCommands) ->
            unitCommands.forEach { command ->
                if (!commands.containsKey(command.name)) {
                    command.template = commandRepository.getUnitCounters(unit.id).firstOrNull { it.type == command.type }
                    commands[command.name] = command
                }
            }
        }
        commands.values.forEach { command ->
            command.units = units.filter { unit -> commandsByUnit[unit]!!.none { it.name == command.name } }
        }
        return commands.values.toList().asRight()
    }
}
