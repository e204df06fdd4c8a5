/*
 * Suspend function that converts a map of groups to their units and states into group models,
 * sorts the units inside each group, and returns the groups sorted. The scope argument is not
 * used.
 */
package groups

import app.mapper2.sortEntries
import app.mapper2.sortUnits
import app.mapper2.toGroupUnitModels
import app.model.GroupModel
import app.model.UnitModel
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.UnitState
import kotlinx.coroutines.CoroutineScope

internal class UpdateGroupItemsCoroutine(
    private val groups: Map<Group, Map<AppUnit, UnitState?>>
) : suspend (CoroutineScope) -> List<GroupModel> {

    override suspend fun invoke(p1: CoroutineScope): List<GroupModel> {
        val userEntries = groups.toGroupUnitModels()

        // Each entry's child list and unitIds are rewritten in place, so unitIds end up in the
        // same order as the sorted units.
        userEntries.forEach { item ->
            val sortedList = ArrayList<UnitModel>()
            sortedList.addAll(item.child.sortUnits())
            item.child.clear()
            item.child.addAll(sortedList)

            item.unitIds.clear()
            item.unitIds.addAll(sortedList.map { it.id })
        }
        return userEntries.sortEntries()
    }
}
