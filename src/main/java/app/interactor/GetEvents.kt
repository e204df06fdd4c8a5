/*
 * Loads positions for one item over a time range as a use case. withParams must be called before
 * run, which reads the three stored values.
 */
package app.interactor

import app.api.PositionRepository
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GetEvents(eventsRepository: PositionRepository)
    : UseCase<Any?>() {
    private var startTime: Long? = null
    private var endTime: Long? = null
    private var itemId: Long? = null
    private val eventsRepository: PositionRepository

    init {
        this.eventsRepository = eventsRepository
    }

    public override suspend fun run(): Either<PasswordChangeResult, Any?> {
        try {
            return asRight(eventsRepository.getPositions(startTime!!, endTime!!, itemId!!).toMutableList())
        } catch (e: Exception) {
            // Any exception, including the !! checks on unset parameters, is swallowed and
            // reported as an empty list rather than a Left.
            return asRight(emptyList<Any?>())
        }
    }

    fun withParams(startTime: Long, endTime: Long, itemId: Long) = apply {
        this.startTime = startTime
        this.endTime = endTime
        this.itemId = itemId
    }
}
