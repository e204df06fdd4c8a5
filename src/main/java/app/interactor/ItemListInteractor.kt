/*
 * Returns every unit from the unit repository as a Right; exceptions from getAllUnits are not
 * caught here and reach the caller.
 */
package app.interactor

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AppUnit

class ItemListInteractor(
    private val itemRepository: UnitRepository
) : UseCase<List<AppUnit>>() {
    override suspend fun run(): Either<PasswordChangeResult, List<AppUnit>> {
        return asRight(itemRepository.getAllUnits())
    }
}
