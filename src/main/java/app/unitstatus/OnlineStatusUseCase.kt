/*
 * Splits every unit into ONLINE and OFFLINE after the same command and report-template flagging as
 * the movement use case. Command histories are fetched for each unit that has an access level and
 * are keyed by unit id. The session store supplies an online timeout that selects the rule: with
 * zero, the unit's connectionStatus decides, otherwise the age of its last update against the
 * server time decides. Both groups always exist in the result, even when empty.
 */
package app.unitstatus

import app.api.ReportRepository
import app.api.SessionStore
import app.api.UnitDataSource
import app.api.UnitRepository
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.reports.ItemType

class OnlineStatusUseCase(
    private val itemRepository: UnitRepository,
    private val commandRepository: UnitDataSource,
    private val reportsRepository: ReportRepository,
    private val sessionRepository: SessionStore
) : UseCase<Map<UnitStatusGroup, List<Map.Entry<AppUnit, UnitState?>>>>() {

    private fun markUnitsWithCommands(unitList: Map<AppUnit, UnitState?>) {
        // Units with a null userAccessLevel are skipped by return@forEach, and hasCommands is only
        // set, never cleared.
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
            // This depends only on the template list, so every unit is flagged alike when any
            // template has item type UNITS.
            val hasReportTemplatesForSpecifiedUnit =
                reportTemplates?.firstOrNull { reportTemplate -> reportTemplate.itemType == ItemType.UNITS } != null


            val tmp = reportTemplates.isNullOrEmpty() || !hasReportTemplatesForSpecifiedUnit
            if (!tmp) {
                it.key.hasReportTemplates = true
            }
        }
    }

    override suspend fun run(): Either<PasswordChangeResult, Map<UnitStatusGroup, List<Map.Entry<AppUnit, UnitState?>>>> {
        val state = itemRepository.getUnitStates()
        val units = itemRepository.getAllUnits().associateWith {
            state?.get(it.id)
        }
        markUnitsWithCommands(unitList = units)
        markUnitsWithReportTemplates(unitList = units)
        // Commands keyed by unit id, only for units with a known access level
        val commands = units.keys.filter { it.userAccessLevel != null }.associate {
            it.id to commandRepository.getUnitHistory(
                unitId = it.id,
                accessMask = it.userAccessLevel!!
            )
        }
        val result = mutableMapOf(
            UnitStatusGroup.ONLINE to mutableListOf<Map.Entry<AppUnit, UnitState?>>(),
            UnitStatusGroup.OFFLINE to mutableListOf()
        )
        // A null value from the session store is treated as 0, which selects the connectionStatus
        // rule.
        val userOnlineTimeout = sessionRepository.getTenantId() ?: 0L
        units.entries.forEach {
            val lastMsgTimestamp = it.key.lastUpdate
            val unitCommands = commands[it.key.id]
            // A unit counts as having a GSM link when any history entry has link type "tcp" or
            // "udp". A unit missing from the map gives null here, so the result is false.
            val hasGsmConnection =
                unitCommands?.firstOrNull { command -> command.linkType == "tcp" || command.linkType == "udp" } != null
            var isOnline = hasGsmConnection
            // With a zero timeout this replaces the link check: only a connectionStatus equal to 1
            // counts as online.
            if (userOnlineTimeout == 0L) {
                isOnline = it.key.connectionStatus == 1
            }
            // With a nonzero timeout the unit is online only if lastUpdate plus the timeout is
            // later than the server time. For example, lastUpdate 1000, timeout 300 and server
            // time 1200 give 1300 > 1200, so the unit is ONLINE. A null lastUpdate always gives
            // OFFLINE.
            if ((userOnlineTimeout == 0L && isOnline) ||
                (userOnlineTimeout != 0L && lastMsgTimestamp != null && lastMsgTimestamp + userOnlineTimeout > (sessionRepository.getServerTime()).time)
            ) {
                result[UnitStatusGroup.ONLINE]?.add(it)
            } else {
                result[UnitStatusGroup.OFFLINE]?.add(it)
            }
        }
        return result.asRight()
    }
}
