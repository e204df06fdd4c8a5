/*
 * Renames units and applies a group's unit filter, including hidden and shown units and sort
 * settings.
 */
package app.api

interface UnitListUpdater {

    fun renameUnit(unitId: Long, name: String)

    fun applyUnitFilter(
        groupId: Long,
        unitIdList: List<Long>,
        hiddenUnits: List<Long>,
        shownUnits: List<Long>,
        sortBy: Int,
        sortByText: String
    )
}
