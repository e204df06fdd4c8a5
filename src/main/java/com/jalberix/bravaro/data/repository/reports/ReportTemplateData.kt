/*
 * Describes a report template by id, item kind, name and resource; bindings start null and can be
 * set later.
 */
package com.jalberix.bravaro.data.repository.reports

class ReportTemplateData(
    val id: Long,
    val itemType: ItemTypeData,
    val name: String,
    val resourceId: Long,
    var bindings: BindingData? = null
)
