/*
 * Loads every unit paired with its current state. Before returning the map, it sets
 * hasReportTemplates and hasCommands on the units.
 */
package app.interactor

import app.api.UnitDataSource as CommandRepository
import app.api.ReportRepository
import app.api.SessionStore
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.reports.ItemType

class UnitTemplateInteractor(
    private val itemRepository: UnitRepository,
    private val commandRepository: CommandRepository,
    private val reportsRepository: ReportRepository,
    private val sessionRepository: SessionStore
) : UseCase<Map<AppUnit, UnitState?>>() {
    override suspend fun run(): Either<PasswordChangeResult, Map<AppUnit, UnitState?>> {
        val unitStates = itemRepository.getUnitStates()
        val units = itemRepository.getAllUnits()

        // A unit missing from the state map maps to a null state. When getUnitStates returns null,
        // every unit maps to a null state.
        val unitStateMap = units.associateWith { unit ->
            unitStates?.get(unit.id)
        }

        applyUnitFlags(unitStateMap)
        return asRight(unitStateMap)
    }

    private fun applyUnitFlags(units: Map<AppUnit, UnitState?>) {
        val templates = reportsRepository.getReportTemplates()
        units.entries.forEach { (unit, _) ->
            if (!templates.isNullOrEmpty() && templates.any { it.itemType == ItemType.UNITS }) {
                unit.hasReportTemplates = true
            }

            val unitId = unit.id
            val accessLevel = unit.userAccessLevel
            // getUnitHistory is called once for each unit. A null userAccessLevel throws
            // NullPointerException and ends run.
            val unitHistoryCommands = commandRepository.getUnitHistory(unitId, accessLevel!!)
            if (unitHistoryCommands.isNotEmpty()) {
                unit.hasCommands = true
            }
        }
    }
}
