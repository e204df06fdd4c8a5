/*
 * Pages through a unit's events, with nullable dates and page size and ordering set by
 * isAscending.
 */
package app.api

import com.jalberix.bravaro.domain.entities.UnitEvent

interface UnitEventRepository {
    fun getUnitEvents(
        unitId: Long, pageNum: Int, dateFrom: Int?, dateTo: Int?, pageSize: Int?, isAscending: Boolean
    ): List<UnitEvent>
}
