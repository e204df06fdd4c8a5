/*
 * For every group, builds a map from each of its units to that unit's current state. It then flags
 * groups and units that have command history or report templates. execute reads the remember-me
 * flag, fetches all unit states once and walks the units grouped by the repository, pairing each
 * unit with its state. applyCommands and applyTemplates then set flags directly on the Group and
 * AppUnit objects used as keys, so they must run after the maps are built.
 */
package app.interactor

import app.api.ReportRepository
import app.api.SessionStore
import app.api.UnitDataSource
import app.api.UnitRepository
import app.core.Either
import password.PasswordChangeResult
import app.core.UseCase
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.reports.ItemType
import com.jalberix.bravaro.domain.entities.reports.Template
import kotlinx.coroutines.flow.Flow

class LoadItemStates(itemRepository: UnitRepository,
                     session: SessionStore,
                     commandRepository: UnitDataSource,
                     reportsRepository: ReportRepository) :
    UseCase<Map<Group, Map<AppUnit, UnitState?>>>() {
            
    private val itemRepository: UnitRepository
    private val session: SessionStore
    private val commandRepository: UnitDataSource
    private val reportsRepository: ReportRepository

    private fun applyCommands(map: Map<Group, Map<AppUnit, UnitState?>>) {
        for (group in map.entries) {
            for (unit in group.value.keys) {
                // A unit whose userAccessLevel is null is skipped by the continue and keeps its
                // flags. Any non-empty history marks both the unit and its group.
                val history = commandRepository.getUnitHistory(unit.id, unit.userAccessLevel ?: continue)
                if (!history.isEmpty()) {
                    group.key.hasCommands = true
                    unit.hasCommands = true
                }
            }
        }
    }

    private fun applyTemplates(map: Map<Group, Map<AppUnit, UnitState?>>) {
        // Templates are fetched once for the whole map. A null or empty list leaves every flag
        // untouched.
        val templates: List<Template>? = reportsRepository.getReportTemplates()
        for (entry in map.entries) {
            for (unit in entry.value.keys) {
                val groupTemplates = (templates?.find { it.itemType == ItemType.GROUPS })
                // A group is flagged only when it has at least one unit and some template has
                // itemType GROUPS. A group with no units is never marked here.
                if (templates != null && !templates.isEmpty() && groupTemplates != null) {
                    entry.key.hasReportTemplates = true
                }
                val unitTemplates = (templates?.find { it.itemType == ItemType.UNITS })
                // If some template has itemType UNITS, every unit in every group is flagged.
                if (templates != null && !templates.isEmpty() && unitTemplates != null) {
                    unit.hasReportTemplates = true
                }
            }
        }
    }

    fun execute(): Flow<Either<PasswordChangeResult, Map<Group, Map<AppUnit, UnitState?>>>> {
        return executeUseCase({
            val rememberMe: Boolean = this@LoadItemStates.session.isRememberMe()
            val unitStates = this@LoadItemStates.itemRepository.getUnitStates()
            val groupToUnitMap: MutableMap<Group, Map<AppUnit, UnitState?>> =
                LinkedHashMap<Group, Map<AppUnit, UnitState?>>()
            // The LinkedHashMap keeps groups in the order the repository iterates them, and units
            // in list order within each group.
            for (entry in this@LoadItemStates.itemRepository.getUnitsByGroup(rememberMe).entries) {
                val group = entry.key
                val items = entry.value
                val unitStateMap: MutableMap<AppUnit, UnitState?> = LinkedHashMap<AppUnit, UnitState?>()
                for (unit in items) {
                    // A unit with no entry in unitStates, or any unit when unitStates is null,
                    // maps to null rather than being dropped.
                    unitStateMap.put(unit, unitStates?.get(unit.id))
                }
                groupToUnitMap.put(group, unitStateMap)
            }
            // Commands are applied before templates, but the two steps set independent flags, so
            // neither depends on the other's result.
            this.applyCommands(groupToUnitMap)
            this.applyTemplates(groupToUnitMap)
            groupToUnitMap
        }
        )
    }

    /**
     * Kotlin runs this init during construction despite its place after the methods. The
     * repositories are therefore set before execute can be called.
     */
    init {
        this.itemRepository = itemRepository
        this.session = session
        this.commandRepository = commandRepository
        this.reportsRepository = reportsRepository
    }
}
