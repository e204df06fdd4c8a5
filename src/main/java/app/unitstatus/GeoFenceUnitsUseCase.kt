/*
 * Builds a map from each geofence to the units paired with their current state, after flagging
 * units for command history and report templates. States are looked up by unit id, and both
 * marking passes change the shared AppUnit objects in place. Only after that are the units with a
 * known state passed to the geofence repository for grouping, along with the resource ids as
 * strings. The result is always returned as a right value.
 */
package app.unitstatus

import app.api.GeoFenceRepository
import app.api.ReportRepository
import app.api.SessionStore
import app.api.UnitDataSource
import app.api.UnitRepository
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.reports.ItemType

class GeoFenceUnitsUseCase(
    private val geoFenceRepository: GeoFenceRepository,
    private val itemRepository: UnitRepository,
    private val session: SessionStore,
    private val commandRepository: UnitDataSource,
    private val reportsRepository: ReportRepository
) : UseCase<Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>>>() {

    /**
     * Sets hasCommands on each unit whose history lookup returns anything. A unit with a null
     * userAccessLevel hits return@forEach, which skips only that entry. The flag is only ever set,
     * never cleared.
     */
    private fun markUnitsWithCommands(unitList: Map<AppUnit, UnitState?>) {
        unitList.forEach {
            val commands = commandRepository.getUnitHistory(
                unitId = it.key.id,
                accessMask = it.key.userAccessLevel ?: return@forEach
            )
            if (commands.isNotEmpty()) {
                it.key.hasCommands = true
            }
        }
    }

    private fun markUnitsWithReportTemplates(unitList: Map<AppUnit, UnitState?>) {
        val reportTemplates = reportsRepository.getReportTemplates()
        unitList.forEach {
            // The test reads only the template list and never the unit, so every unit gets the
            // same outcome: it is flagged when any template has item type UNITS.
            val hasReportTemplatesForSpecifiedUnit =
                reportTemplates?.firstOrNull { reportTemplate -> reportTemplate.itemType == ItemType.UNITS } != null


            val tmp = reportTemplates.isNullOrEmpty() || !hasReportTemplatesForSpecifiedUnit
            if (!tmp) {
                it.key.hasReportTemplates = true
            }
        }
    }

    override suspend fun run(): Either<PasswordChangeResult, Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>>> {
        val resources = itemRepository.resources.map { it.id.toString() }
        val state = itemRepository.getUnitStates()
        val units = itemRepository.getAllUnits().associateWith {
            state?.get(it.id)
        }
        markUnitsWithCommands(unitList = units)
        markUnitsWithReportTemplates(unitList = units)
        // Units whose state is null are dropped here, so they never reach the grouping even though
        // they were flagged.
        val result = geoFenceRepository.groupGeoFencesByUnit(
            unitPairs = units.mapNotNull { (unit, state) -> state?.let { unit to it } },
            resZoneIds = resources
        )
        return result.asRight()
    }
}
