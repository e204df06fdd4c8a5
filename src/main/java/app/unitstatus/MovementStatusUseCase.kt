/*
 * Sorts every unit into one movement group after flagging units for command history and report
 * templates. Each unit is paired with its state by id. The unit's position supplies speed, a flag
 * word and a timestamp, the state supplies ignition, and the session store supplies a timeout and
 * the server time. All six groups are created before sorting, so a group with no units still
 * appears as an empty list.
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

class MovementStatusUseCase(
    private val itemRepository: UnitRepository,
    private val commandRepository: UnitDataSource,
    private val reportsRepository: ReportRepository,
    private val sessionRepository: SessionStore
) : UseCase<Map<UnitStatusGroup, List<Map.Entry<AppUnit, UnitState?>>>>() {

    private fun markUnitsWithCommands(unitList: Map<AppUnit, UnitState?>) {
        // Units without an access level are filtered out first, which is what makes the !! below
        // hold.
        unitList.filter { it.key.userAccessLevel != null }.forEach {
            val commands = commandRepository.getUnitHistory(
                unitId = it.key.id,
                accessMask = it.key.userAccessLevel!!
            )
            if (commands.isNotEmpty()) {
                it.key.hasCommands = true
            }
        }
    }

    private fun markUnitsWithReportTemplates(unitList: Map<AppUnit, UnitState?>) {
        val reportTemplates = reportsRepository.getReportTemplates()
        unitList.forEach {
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
        val units = itemRepository.getAllUnits()
        val unitList = units.associateWith {
            state?.get(it.id)
        }
        markUnitsWithCommands(unitList = unitList)
        markUnitsWithReportTemplates(unitList = unitList)
        val result = mutableMapOf(
            UnitStatusGroup.STATIONARY to mutableListOf<Map.Entry<AppUnit, UnitState?>>(),
            UnitStatusGroup.STATIONARY_IGNITION_ON to mutableListOf(),
            UnitStatusGroup.MOVING to mutableListOf(),
            UnitStatusGroup.DATA_DETERMINED_BY_LBS to mutableListOf(),
            UnitStatusGroup.NO_CURRENT_DATA to mutableListOf(),
            UnitStatusGroup.NO_MESSAGES to mutableListOf()
        )
        unitList.entries.forEach {
            val position = it.key.position
            // Ignition comes from the state; a missing state counts as off.
            var isStationaryWithIgnitionOn = it.value?.ignition ?: false
            val userMovementTimeout = sessionRepository.getLastUnitId()
            var dataDeterminedByLbs = false
            var timeoutExpired = false
            val isMoving: Boolean

            val serverDate = sessionRepository.getServerTime()
            if (position != null) {
                isMoving = position.speed > 0
                val flag = position.flag
                // Speed of zero or less, with either no flag or bit 0x20000 set, marks the data as
                // LBS-derived. For example, speed 0 with a null flag gives true, while speed 5
                // gives false whatever the flag is.
                dataDeterminedByLbs = position.speed <= 0 &&
                        (flag == null || (flag and 0x20000) != 0L)
                // The session value is used only inside 60..59940; anything else, such as 30 or
                // 60000, falls back to 3600.
                val timeout = if (userMovementTimeout !in 60L..59940L) {
                    3600L
                } else {
                    userMovementTimeout
                }
                // The data counts as expired when the gap between server time and the position's
                // time exceeds the timeout: with timeout 3600, a gap of 3601 expires and a gap of
                // 3600 does not.
                timeoutExpired = timeout < serverDate.time - position.time

            } else {
                // Without a position the unit is neither moving, ignition-on, expired nor LBS, so
                // it lands in STATIONARY unless it has no last update.
                isMoving = false
                isStationaryWithIgnitionOn = false
            }
            val lastMsgTimestamp = it.key.lastUpdate
            // Branch order sets precedence: a unit with no lastUpdate goes to NO_MESSAGES even
            // with a moving position, and an expired timeout outranks LBS, ignition and movement.
            if (lastMsgTimestamp == null) {
                result[UnitStatusGroup.NO_MESSAGES]?.add(it)
            } else if (timeoutExpired) {
                result[UnitStatusGroup.NO_CURRENT_DATA]?.add(it)
            } else if (dataDeterminedByLbs) {
                result[UnitStatusGroup.DATA_DETERMINED_BY_LBS]?.add(it)
            } else if (isStationaryWithIgnitionOn && !isMoving) {
                result[UnitStatusGroup.STATIONARY_IGNITION_ON]?.add(it)
            } else if (isMoving) {
                result[UnitStatusGroup.MOVING]?.add(it)
            } else {
                result[UnitStatusGroup.STATIONARY]?.add(it)
            }
        }
        return result.asRight()
    }
}
