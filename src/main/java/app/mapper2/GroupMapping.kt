/*
 * Converts domain groups into UI group models, either wrapped as UnitItem entries or as models
 * whose child lists hold unit models with each unit's state. Both paths go through toGroupModel,
 * which copies unitIds into a new mutable list.
 */
package app.mapper2

import app.model.GroupModel
import app.visibility.UnitItem
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.UnitState

fun List<Group>.toGroupModels(): List<UnitItem> =
    map { model -> UnitItem(model.toGroupModel()) }

/**
 * Output order follows the map's iteration order. Each group is added to result before its
 * children, which is fine because units are appended to that same model's child list. A null state
 * is passed to toUnitModelWithState as is.
 */
fun Map<Group, Map<AppUnit, UnitState?>>.toGroupUnitModels(): List<GroupModel> {
    val result = mutableListOf<GroupModel>()

    forEach { groupUnit ->
        val group = groupUnit.key.toGroupModel()
        result.add(group)
        groupUnit.value.forEach { unit ->
            val unitModel = unit.key.toUnitModelWithState(unit.value)
            group.child.add(unitModel)
        }
    }

    return result
}

fun Group.toGroupModel(): GroupModel =
    GroupModel(
        id = id,
        name = name,
        iconUrl = iconUrl,
        unitIds = unitIds.toMutableList(),
        hasCommands = hasCommands,
        hasReportTemplates = hasReportTemplates
    )
