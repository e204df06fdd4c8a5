package app.api

interface UnitListUpdater {

    fun updateEditableUnitName(unitId: Long, name: String)

    fun updateUnitFilter(
        groupId: Long,
        unitIdList: List<Long>,
        hiddenUnits: List<Long>,
        shownUnits: List<Long>,
        sortBy: Int,
        sortByText: String
    )
}
