/*
 * Returns the unit repository's groups as a success value, with no filtering and no error case.
 */
package app.interactor

import app.api.UnitRepository
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.Group

class GetItems(repository: UnitRepository) : UseCase<List<Group>>() {

    private val itemRepository = repository

    override suspend fun run(): Either<PasswordChangeResult, List<Group>> {
        return asRight(itemRepository.groups)
    }
}
