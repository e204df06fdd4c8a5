/*
 * Applies a new selection of units or groups. changeUnitList sets selectAll from the page size,
 * diffs the requested ids against the currently filtered set, and sends the changes to the
 * repositories. It then saves the page size in the session and records an analytics event, which
 * is reached only if the update does not throw.
 */
package app.interactor

import app.api.AnalyticsTracker
import app.api.GroupRepository
import app.api.SessionStore
import app.api.UnitListUpdater
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.Group
import kotlinx.coroutines.flow.Flow

class UnitListChangeInteractor(
    private val itemRepository: UnitRepository,
    private val batchRepository: UnitListUpdater,
    private val itemStateRepository: GroupRepository,
    private val session: SessionStore,
    private val analyticsRepository: AnalyticsTracker
) : UseCase<Unit>() {
    private var selectAll = true

    public fun changeUnitList(byUnits: Boolean, itemsIds: List<Long>, pageSize: Int): Flow<Either<PasswordChangeResult, Unit>> {
        return runWithEvents {
            // selectAll is shared state and must be set before either update runs, because both
            // read it. A page size of 1 makes it true; any other value makes it false.
            selectAll = pageSize == 1
            if (byUnits) {
                updateUnits(itemsIds, pageSize)
            } else {
                updateGroups(itemsIds, pageSize)
            }
            analyticsRepository.trackEvent(AnalyticsEvent("path_unitlist_changed"))
            asRight(Unit)
        }
    }

    private fun updateGroups(ids: List<Long>, pageSize: Int) {
        val allGroups = itemRepository.groups
        val filteredGroups = itemRepository.getUnitsByGroup(selectAll).keys
        // A LinkedHashMap keeps insertion order, so newly added groups come first and the current
        // ones follow.
        val updatedGroups = LinkedHashMap<Group, Boolean>()

        ids.forEach { id ->
            val removeId = filteredGroups.find { it.id == id }
            if (removeId == null) {
                val group = allGroups.find { it.id == id } ?: return@forEach
                updatedGroups[group] = true
            }
        }

        // Every current group is listed again, true if it is still requested and false if it was
        // dropped. For current groups {1,2} and ids [2,3], the map ends as 3=true, 1=false,
        // 2=true. Ids that are not in itemRepository.groups are skipped.
        filteredGroups.forEach { group ->
            val id = ids.find { it == group.id }
            val update = allGroups.find { it.id == group.id } ?: return@forEach
            updatedGroups[update] = id != null
        }

        session.setPageSizeValue(pageSize)
        itemStateRepository.updateGroupAccess(pageSize, updatedGroups)
    }

    private fun updateUnits(ids: List<Long>, pageSize: Int) {
        val filteredItems = itemRepository.getFilteredUnits(selectAll)
        val addIds = mutableListOf<Long>()
        val removeIds = mutableListOf<Long>()

        // addIds collects requested ids that are not yet filtered, and removeIds collects filtered
        // units that were not requested. For filtered [1,2] and ids [2,3], add is [3] and remove
        // is [1]. A new id given twice is added twice.
        ids.forEach { id ->
            if (filteredItems.find { it.id == id } == null) {
                addIds.add(id)
            }
        }

        filteredItems.forEach { item ->
            if (ids.find { it == item.id } == null) {
                removeIds.add(item.id)
            }
        }

        batchRepository.applyUnitFilter(
            session.getSessionId(),
            addIds,
            removeIds,
            ids,
            pageSize,
            session.getLanguageCode()
        )

        // These session writes come after applyUnitFilter, so they are not reached if it throws.
        session.setPageSizeValue(pageSize)
        session.setSelectedUnits(ids, selectAll)
    }
}
