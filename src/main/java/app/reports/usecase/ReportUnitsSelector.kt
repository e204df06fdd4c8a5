package app.reports.usecase

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import app.core.sortedByName
import password.PasswordChangeResult as Failure
import com.jalberix.bravaro.domain.entities.SimpleUnit

/**
 * The id filters persist until configure is called again.
 */
class ReportUnitsSelector(private val repository: UnitRepository) : UseCase<List<SimpleUnit>>() {

    private var unitIds: List<Long>? = null
    private var groupIds: List<Long>? = null

    override suspend fun run(): Either<Failure, List<SimpleUnit>> {
        val units = repository.simpleUnits
        val groups = repository.groups
        val result = mutableListOf<SimpleUnit>()
        unitIds?.run {
            val list = units.filter { unit -> this.contains(unit.id) }
            result.addAll(list)
        }
        groupIds?.forEach { groupId ->
            groups.firstOrNull { it.id == groupId }?.run {
                unitIds?.forEach { unitIdFromGroup ->
                    units.firstOrNull { it.id == unitIdFromGroup }?.run {
                        result.add(this)
                    }
                }
            }
        }
        // When no id matched, or both lists were null, every unit is returned. This means a filter
        // with no matches widens to all units.
        if (result.isEmpty()) {
            result.addAll(units)
        }
        // distinct drops a unit that was added more than once, for example both directly and
        // through a group. The result is then sorted by name.
        return asRight(result.distinct().sortedByName())
    }

    /**
     * 1. unitIds could be not empty and groupIds null - select all given units
     * 2. unitsIds null and groupIds not empty
     * 3. both are not empty and  1 and 2 are applied
     * 4. both are empty or null - all units are selected
     */

    fun configure(unitIds: List<Long>?, groupIds: List<Long>?): ReportUnitsSelector {
        this.unitIds = unitIds
        this.groupIds = groupIds
        return this
    }

}
