package app.video

import app.api.SessionStore
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

/**
 * Requests the position list for a unit and time window with the language code, ignores the
 * returned data, and returns Right(Unit). All three arguments must be set through setArguments
 * first, or the !! dereferences throw NullPointerException.
 */
class RemoveVideoRecordUseCase(
    private val itemRepository: UnitRepository,
    private val sessionRepository: SessionStore
) : UseCase<Unit>() {

    private var unitId: Long? = null
    private var startTime: Long? = null
    private var endTime: Long? = null

    override suspend fun run(): Either<UseCaseError, Unit> {
        itemRepository.getPositionList(
                sessionRepository.getLanguageCode(), unitId!!, startTime!!, endTime!!)
        return Unit.asRight()
    }

    /**
     * itemId is stored as unitId.
     */
    fun setArguments(itemId: Long, startTime: Long, endTime: Long): RemoveVideoRecordUseCase {
        unitId = itemId
        this.startTime = startTime
        this.endTime = endTime
        return this
    }
}
