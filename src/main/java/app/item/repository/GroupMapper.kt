/*
 * Thin forwarding wrappers over the extension mappers, so callers can map group and unit data
 * without the extension imports.
 */
package app.item.repository

import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.ServerTime

/** Unit groups and their units as the synchronisation compares them (see ItemMappers.kt). */
object GroupMapper {

    /**
     * The icon gets the session id appended: icon "a/b.png" with sid "s1" becomes
     * "a/b.png?sid=s1". A null icon stays null.
     */
    fun toGroup(group: GroupData, sid: String): Group = group.toGroup(sid)

    fun toGroups(groups: List<GroupData>, sid: String): List<Group> = groups.toGroups(sid)

    /**
     * Every argument is passed unchanged to toAppUnits, one AppUnit per input unit.
     */
    fun toUnits(
        units: List<UnitData>,
        sid: String,
        userMeasureSystem: Int,
        serverTime: ServerTime,
        reportTemplates: List<ReportTemplateData>,
        showDirection: Boolean
    ): List<AppUnit> = units.toAppUnits(sid, userMeasureSystem, serverTime, reportTemplates, showDirection)
}
