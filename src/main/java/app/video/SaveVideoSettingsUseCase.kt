package app.video

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError

/**
 * Sends a unit id and a list of Int/Int/String triples to updateUnitCounters and returns
 * Right(Unit). Both values come from setArguments; run throws NullPointerException if either is
 * unset.
 */
class SaveVideoSettingsUseCase(private val itemRepository: UnitRepository) : UseCase<Unit>() {

    private var unitId: Long? = null
    private var settings: List<Triple<Int, Int, String>>? = null

    override suspend fun run(): Either<UseCaseError, Unit> {
        itemRepository.updateUnitCounters(unitId!!, settings!!)
        return Unit.asRight()
    }

    fun setArguments(itemId: Long, settings: List<Triple<Int, Int, String>>): SaveVideoSettingsUseCase {
        unitId = itemId
        this.settings = settings
        return this
    }
}
