/*
 * Returns the repository's simpleUnits list wrapped as a success value; it takes no parameters,
 * and reading that property is its only work.
 */
package app.interactor

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.SimpleUnit

class GetReportsListUseCase(private val repository: UnitRepository) : UseCase<List<SimpleUnit>>() {

    override suspend fun run(): Either<PasswordChangeResult, List<SimpleUnit>> {
        return asRight(repository.simpleUnits)
    }
}
