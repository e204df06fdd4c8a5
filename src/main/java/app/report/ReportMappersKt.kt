/*
 * Maps report settings and template data from the data layer into domain report objects.
 */
package app.report

import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.data.repository.reports.ReportsSettingsData
import com.jalberix.bravaro.domain.entities.reports.Bindings
import com.jalberix.bravaro.domain.entities.reports.ItemType
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings
import com.jalberix.bravaro.domain.entities.reports.Template

fun ReportsSettingsData.toSettings() =
    ReportsSettings(speedingMode, speedLimit, speedingMinDuration)

/**
 * The item type is matched by enum constant name, and valueOf throws IllegalArgumentException when
 * no domain constant has that name. Null bindings give a Bindings with all five fields null.
 */
fun ReportTemplateData.toTemplate() =
    Template(
        id, ItemType.valueOf(itemType.name), name, resourceId,
        Bindings(
            bindings?.unitBindings,
            bindings?.groupBindings,
            bindings?.unitsByGroupBindings,
            bindings?.geoFencesBinding,
            bindings?.geoFencesGroupBinding
        )
    )

/**
 * Keeps the collection order; an empty collection gives an empty list.
 */
fun Collection<ReportTemplateData>.toTemplates() =
    map { it.toTemplate() }
