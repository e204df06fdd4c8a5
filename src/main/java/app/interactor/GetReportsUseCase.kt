/*
 * Reads groups and simpleUnits from the same repository and returns them together as one Pair,
 * groups first, so callers get both lists from a single run.
 */
package app.interactor

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.SimpleUnit

class GetReportsUseCase(private val repository: UnitRepository) : UseCase<Pair<List<Group>, List<SimpleUnit>>>() {

    override suspend fun run(): Either<PasswordChangeResult, Pair<List<Group>, List<SimpleUnit>>> {
        return asRight(Pair(repository.groups, repository.simpleUnits))
    }
}
