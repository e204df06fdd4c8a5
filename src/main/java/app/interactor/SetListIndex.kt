/*
 * Use case that stores an Int pair through setMapSize; withIndex must be called first.
 * CheckLegacyPromo and CheckPromoAvailability answer false when the first component of getMapSize
 * is 1.
 */
package app.interactor

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class SetListIndex(
    private val sessionRepository: SessionStore,
) : UseCase<Unit>() {
    private var index: Pair<Int, Int>? = null

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        sessionRepository.setMapSize(index!!)
        return Unit.asRight()
    }

    fun withIndex(index: Pair<Int, Int>): SetListIndex {
        this.index = index
        return this
    }
}
