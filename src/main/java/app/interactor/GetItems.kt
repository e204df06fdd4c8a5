package app.interactor

import app.api.UnitRepository
import app.core.UseCase
import app.core.asRight

class GetItems(repository: UnitRepository) : UseCase<Any?>() {

    private val itemRepository = repository

    override suspend fun run(): Any? {
        return asRight(itemRepository.items)
    }
}
