package app.video

import app.api.UnitRepository
import com.jalberix.bravaro.domain.entities.Position

/**
 * Returns the repository's position for a unit id, possibly null.
 */
class GetPositionUseCase(private val itemRepository: UnitRepository) {

    fun getPosition(unitId: Long): Position? {
        return itemRepository.getPosition(unitId)
    }
}
