/*
 * Use case that loads one unit and its state by an id set through withUnitId, which must be called
 * before run. It also reads the report templates and marks the unit as having templates when any
 * template targets ItemType.UNITS. The unit and its possibly null state come back together as a
 * pair.
 */
package app.interactor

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

class LoadUnitWithState(
    private val itemRepository: UnitRepository,
    private val reportsRepository: ReportRepository,
    private val sessionRepository: SessionStore,
) : UseCase<Pair<AppUnit, UnitState?>>() {

    private var unitId: Long? = null

    override suspend fun run(): Either<PasswordChangeResult, Pair<AppUnit, UnitState?>> {
        // unitId!! throws if withUnitId was not called first; the same id is used for both
        // lookups.
        val unitState = itemRepository.getUnitState(unitId!!)
        val unit = itemRepository.getUnit(unitId!!)
        val templates = reportsRepository.getReportTemplates()
        val template = templates?.firstOrNull { it.itemType == ItemType.UNITS }
        // hasReportTemplates is only ever set to true here; a unit without a UNITS template keeps
        // whatever value it already had.
        if (templates?.isNotEmpty() == true && template != null)
            unit.hasReportTemplates = true
        return Pair(unit, unitState).asRight()
    }

    fun withUnitId(id: Long): LoadUnitWithState {
        unitId = id
        return this
    }
}
