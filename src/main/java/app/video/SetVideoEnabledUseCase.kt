package app.video

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError
import com.jalberix.bravaro.domain.entities.Parameter

/**
 * Selects or clears the selected unit in the repository, then fetches that unit's parameter values
 * as a single-element id list. The enabled flag chooses both the selection and the boolean passed
 * to the fetch. Setting enabled to true selects the unit and fetches with true. Setting it to
 * false clears the selection to null and fetches with false.
 */
class SetVideoEnabledUseCase(private val itemRepository: UnitRepository) :
        UseCase<List<List<Parameter>?>>() {

    private var unitId: Long? = null
    /**
     * Defaults to true, so the enable branch runs unless setArguments passes false.
     */
    private var enabled: Boolean = true

    override suspend fun run(): Either<UseCaseError, List<List<Parameter>?>> {
        // The selection is always updated before the fetch, in both branches.
        val parameters = if (enabled) {
            itemRepository.setSelectedUnitId(unitId)
            itemRepository.getUnitParametersValues(mutableListOf(unitId!!), true)
        } else {
            itemRepository.setSelectedUnitId(null)
            itemRepository.getUnitParametersValues(mutableListOf(unitId!!), false)
        }
        return parameters.asRight()
    }

    fun setArguments(unitId: Long, enabled: Boolean): SetVideoEnabledUseCase {
        this.unitId = unitId
        this.enabled = enabled
        return this
    }
}
