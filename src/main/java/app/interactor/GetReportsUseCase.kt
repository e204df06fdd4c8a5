package app.interactor

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

internal class GetReportsUseCase(private val repository: UnitRepository) : UseCase<Any>() {

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        return asRight(Pair(repository.groups, repository.simpleUnits))
    }
}
