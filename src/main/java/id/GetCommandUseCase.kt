package id

import app.api.UnitDataSource
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

/** One command of the units (read from the first of them) with the template of its type, for the command form. */
class GetCommandUseCase(
    private val commandRepository: UnitDataSource
) : UseCase<Command2>() {

    private var unitIds: LongArray = LongArray(0)
    private var commandName: String = ""

    fun getCommand(unitIds: LongArray, commandName: String): GetCommandUseCase {
        this.unitIds = unitIds
        this.commandName = commandName
        return this
    }

    override suspend fun run(): Either<UseCaseError, Command2> {
        val unitId = unitIds.first()
        val command = commandRepository.getUnitStatus(unitId, commandName)
        command.template = commandRepository.getUnitCounters(unitId).firstOrNull { it.type == command.type }
        return command.asRight()
    }
}
