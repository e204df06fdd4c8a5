package app.interactor

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight

internal class GetReportsListUseCase(private val repository: UnitRepository) : UseCase() {

    override suspend fun run(): Either<Exception, Any> {
        return asRight(repository.getSimpleUnits())
    }
}
