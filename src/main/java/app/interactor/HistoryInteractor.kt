/*
 * Fetches events for one unit. withParams stores the query values on the instance and returns it,
 * and run passes them to getUnitEvents in the order they were given. The values stay in place
 * between runs until withParams replaces them.
 */
package app.interactor

import app.api.UnitEventRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.UnitEvent

class HistoryInteractor(
    private val historyRepository: UnitEventRepository
) : UseCase<List<UnitEvent>>() {
    private var unitId: Long? = null
    private var fromTime: Int? = null
    private var toTime: Int? = null
    private var limit: Int? = null
    private var offset: Int? = null
    private var includeDeleted = false

    /**
     * withParams must be called first. Until then unitId and fromTime are null, and the !! here
     * throws NullPointerException; the remaining values may stay null.
     */
    override suspend fun run(): Either<PasswordChangeResult, List<UnitEvent>> {
        val result = historyRepository.getUnitEvents(unitId!!, fromTime!!, toTime, limit, offset, includeDeleted)
        return asRight(result)
    }

    fun withParams(
        resourceId: Long,
        from: Int,
        speedingMode: Int?,
        speedLimit: Int?,
        speedingMinDuration: Int?,
        canOrderByDesc: Boolean = false
    ): HistoryInteractor {
        this.unitId = resourceId
        this.fromTime = from
        this.toTime = speedingMode
        this.limit = speedLimit
        this.offset = speedingMinDuration
        this.includeDeleted = canOrderByDesc
        return this
    }
}
