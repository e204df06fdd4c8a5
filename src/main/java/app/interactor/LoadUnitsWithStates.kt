/*
 * Use case that maps each filtered unit to its state, looked up by the unit's id, then sets flags
 * on the units in place. The session's remember-me flag is handed to the repository to filter
 * units. A null states map leaves every value null. applyUnitFlags mutates the map's keys, so the
 * returned map carries those flags.
 */
package app.interactor

import app.api.ReportRepository
import app.api.SessionStore
import app.api.UnitDataSource
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.reports.ItemType

class LoadUnitsWithStates(
    private val itemRepository: UnitRepository,
    private val commandRepository: UnitDataSource,
    private val reportsRepository: ReportRepository,
    private val sessionRepository: SessionStore,
) : UseCase<Map<AppUnit, UnitState?>>() {

    override suspend fun run(): Either<PasswordChangeResult, Map<AppUnit, UnitState?>> {
        val isUserDefault = sessionRepository.isRememberMe()
        val unitStates = itemRepository.getUnitStates()
        val appUnits = itemRepository.getFilteredUnits(isUserDefault)
        val map = appUnits.map { it to unitStates?.get(it.id) }.toMap()
        applyUnitFlags(map)
        return map.asRight()
    }

    private fun applyUnitFlags(map: Map<AppUnit, UnitState?>) {
        // Templates are fetched once, and the same result decides the template flag for every
        // unit.
        val templates = reportsRepository.getReportTemplates()
        map.entries.forEach {
            val unitTemplates = templates?.firstOrNull { it.itemType == ItemType.UNITS }
            if (templates?.isNotEmpty() == true && unitTemplates != null)
                it.key.hasReportTemplates = true
                // Because the if above has no braces, this line runs for every entry. A unit with
                // no access level skips the command lookup; return@forEach ends only that entry's
                // iteration.
                val unitCommands = commandRepository.getUnitHistory(it.key.id, it.key.userAccessLevel ?: return@forEach)
                // hasCommands is only set to true, when the unit's history is non-empty; it is
                // never cleared here.
                if (unitCommands.isNotEmpty())
                    it.key.hasCommands = true
        }
    }
}
