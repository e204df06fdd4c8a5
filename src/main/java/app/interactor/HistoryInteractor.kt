package app.interactor

import app.api.UnitEventRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class HistoryInteractor(
    private val historyRepository: UnitEventRepository
) : UseCase<Any>() {
    private var unitId: Long? = null
    private var fromTime: Int? = null
    private var toTime: Int? = null
    private var limit: Int? = null
    private var offset: Int? = null
    private var includeDeleted = false

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        val result = historyRepository.getUnitEvents(unitId!!, fromTime!!, toTime, limit, offset, includeDeleted)
        return asRight(result)
    }

    fun withParams(
        unitId: Long,
        fromTime: Int,
        toTime: Int?,
        limit: Int?,
        offset: Int?,
        includeDeleted: Boolean = false
    ): HistoryInteractor {
        this.unitId = unitId
        this.fromTime = fromTime
        this.toTime = toTime
        this.limit = limit
        this.offset = offset
        this.includeDeleted = includeDeleted
        return this
    }
}
