/*
 * Builds MonitoringEntity rows from group ids, from plain unit ids, or from a map of groups to
 * units. The group-based builders emit one row per unit, tagged with its group id. A null receiver
 * gives an empty list.
 */
package app.session5

import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.local.session.MonitoringEntity

internal fun List<Long>?.toMonitoringEntitiesByGroups(groupList: List<GroupData>, sessionId: Boolean): List<
        MonitoringEntity> {
    if (this == null) return mutableListOf()
    val output = mutableListOf<MonitoringEntity>()
    this.forEach {
        // Ids with no matching group are skipped. find takes the first match, so when groupList
        // repeats an id, its first entry is used.
        val group = groupList.find { groupData ->  groupData.id == it}
        if (group != null) {
            // A group without units is stored as a single entry with unit id -1
            if (group.unitIds.isEmpty()) output.add(MonitoringEntity(-1, sessionId, it))
            else output.addAll(group.unitIds.toMonitoringEntities(sessionId, it))
        }
    }

    return output
}

internal fun List<Long>?.toMonitoringEntities(sessionId: Boolean, groupId: Long? = null, isEnableAllUnits: Boolean =
        false): List<
        MonitoringEntity> {
    if (this == null) return mutableListOf()
    // Only direct callers can set isEnableAllUnits; both group builders leave it at false.
    return this.map { MonitoringEntity(it, sessionId, groupId, isEnableAllUnits) }
}

internal fun Map<Long, List<Long>?>?.fromUnitMap(sessionId: Boolean): List<MonitoringEntity> {
    if (this == null) return mutableListOf()
    val output = mutableListOf<MonitoringEntity>()
    this.forEach { (groupId, unitIds) ->
        if (unitIds.isNullOrEmpty()) output.add(MonitoringEntity(-1, sessionId, groupId))
        else output.addAll(unitIds.toMonitoringEntities(sessionId, groupId))
    }

    return output
}
