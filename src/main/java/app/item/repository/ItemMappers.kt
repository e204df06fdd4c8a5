package app.item.repository

import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.Resource
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.SimpleUnit

// Units, groups, resources and parameters of the server as the unit repository hands them out. Icon URLs get the
// session id appended, as in toAppUnit.

fun List<UnitData>.toAppUnits(
    sid: String,
    userMeasureSystem: Int,
    serverTime: ServerTime,
    reportTemplates: List<ReportTemplateData>,
    showDirection: Boolean
): List<AppUnit> = map { it.toAppUnit(sid, userMeasureSystem, serverTime, reportTemplates, showDirection) }

fun List<UnitData>.toSimpleUnits(sid: String): List<SimpleUnit> =
    map { SimpleUnit(it.id, it.name.orEmpty(), it.iconUrl?.let { url -> "$url?sid=$sid" }) }

fun GroupData.toGroup(sid: String): Group = Group(id, name, iconUrl?.let { "$it?sid=$sid" }, unitIds)

fun List<GroupData>.toGroups(sid: String): List<Group> = map { it.toGroup(sid) }

fun List<ResourceData>.toResourceList(): List<Resource> = map { Resource(it.id) }

fun List<ParameterData>.toParameters(): List<Parameter> = map { it.toParameter() }

/** Sensors in the order the user set for them (position), then by name. */
class SensorOrder : Comparator<Sensor> {
    override fun compare(a: Sensor, b: Sensor): Int =
        compareValuesBy(a, b, { it.position ?: Int.MAX_VALUE }, { it.name.orEmpty() })
}
