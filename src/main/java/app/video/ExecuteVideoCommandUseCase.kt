/*
 * Takes a unit, a time window and a command type from setArguments. It first requests the unit's
 * position list for that window with the language code and discards the result. It then loads a
 * unit page with the same window and command type and returns that page as Right.
 */
package app.video

import app.api.SessionStore
import app.api.UnitDataSource
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

class ExecuteVideoCommandUseCase(
    private val commandRepository: UnitDataSource,
    private val itemRepository: UnitRepository,
    private val sessionRepository: SessionStore
) : UseCase<Any>() {

    /**
     * All four fields start null. Each is dereferenced with !! in run, so run throws
     * NullPointerException unless setArguments ran first.
     */
    private var unitId: Long? = null
    private var startTime: Long? = null
    private var endTime: Long? = null
    private var commandType: Int? = null

    override suspend fun run(): Either<UseCaseError, Any> {
        // Runs before the page load, with the same unit and window.
        itemRepository.getPositionList(
                sessionRepository.getLanguageCode(), unitId!!, startTime!!, endTime!!)
        return commandRepository
                .loadUnitPage(unitId!!, startTime!!, endTime!!, commandType!!).asRight()
    }

    fun setArguments(
            unitId: Long,
            startTime: Long,
            endTime: Long,
            commandType: Int): ExecuteVideoCommandUseCase {
        this.unitId = unitId
        this.startTime = startTime
        this.endTime = endTime
        this.commandType = commandType
        return this
    }
}
