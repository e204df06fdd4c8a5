/*
 * Returns the unit repository's unitCount as a success Long, with no error branch.
 */
package app.interactor

import app.api.UnitRepository
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GetUnitCount(itemRepository: UnitRepository) : UseCase<Long>() {
    private val itemRepository: UnitRepository

    init {
        this.itemRepository = itemRepository
    }

    public override suspend fun run(): Either<PasswordChangeResult, Long> {
        return asRight(itemRepository.unitCount)
    }
}
