/*
 * Passes one named command and its parameter string for a set of units to updateUnitFields and
 * wraps the result as a Right. executeCommand or invoke must set the inputs before the use case
 * runs.
 */
package id

import app.api.UnitDataSource
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

/** Sends a command with its parameters to units (unit/exec_cmd for each). */
class ExecuteCommandUseCase(
    private val commandRepository: UnitDataSource
) : UseCase<Unit>() {

    private var unitIds: LongArray = LongArray(0)
    private var commandName: String = ""
    private var commandParams: String = ""

    fun executeCommand(unitIds: LongArray, commandName: String, commandParams: String): ExecuteCommandUseCase {
        this.unitIds = unitIds
        this.commandName = commandName
        this.commandParams = commandParams
        return this
    }

    /**
     * Calling the instance like a function does the same as executeCommand and returns this
     * instance.
     */
    operator fun invoke(unitIds: LongArray, commandName: String, commandParams: String): ExecuteCommandUseCase =
        executeCommand(unitIds, commandName, commandParams)

    override suspend fun run(): Either<UseCaseError, Unit> {
        return commandRepository.updateUnitFields(unitIds, commandName, commandParams).asRight()
    }
}
