package app.interactor

import app.api.UnitRepository
import app.core.UseCase
import app.core.asRight

class GetUnitCount(itemRepository: UnitRepository) : UseCase<Any?>() {
    private val itemRepository: UnitRepository

    init {
        this.itemRepository = itemRepository
    }

    public override suspend fun run(): Any? {
        return asRight(itemRepository.getUnitCount())
    }
}
