/*
 * initialize does not wait for a result. It launches a coroutine in the use case scope that runs
 * deleteUnit for the given id through runWithEvents and collects that flow to its end.
 */
package app.interactor

import app.api.PositionRepository
import app.api.SessionStore
import app.api.UnitRepository
import app.core.UseCase
import kotlinx.coroutines.launch

class UnitInitialization(
    private val eventsRepository: PositionRepository,
    private val sessionRepository: SessionStore,
    private val itemRepository: UnitRepository
) : UseCase<Unit>() {
    fun initialize(unitId: Long) {
        getScope().launch {
            // The result is not used
            runWithEvents { itemRepository.deleteUnit(unitId) }.collect { }
        }
    }
}
