package app.interactor

import app.api.UnitRepository
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class GetItems(repository: UnitRepository) : UseCase<Any?>() {

    private val itemRepository = repository

    override suspend fun run(): Either<PasswordChangeResult, Any?> {
        return asRight(itemRepository.items)
    }
}
