package app.video

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as UseCaseError
import com.jalberix.bravaro.domain.entities.Parameter

class SetVideoEnabledUseCase(private val itemRepository: UnitRepository) :
        UseCase<MutableList<MutableList<Parameter>>>() {

    private var unitId: Long? = null
    private var enabled: Boolean = true

    override suspend fun run(): Either<UseCaseError, MutableList<MutableList<Parameter>>> {
        val parameters = if (enabled) {
            itemRepository.selectedUnit = unitId
            itemRepository.getUnitParameters(listOf(unitId!!), true)
        } else {
            itemRepository.selectedUnit = null
            itemRepository.getUnitParameters(listOf(unitId!!), false)
        }
        return parameters.asRight()
    }

    fun setArguments(unitId: Long, enabled: Boolean): SetVideoEnabledUseCase {
        this.unitId = unitId
        this.enabled = enabled
        return this
    }
}
