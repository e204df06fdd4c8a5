/*
 * Pairs a template id and its resource id with an item id, the item's nullable resource id, and an
 * orientation string.
 */
package com.jalberix.bravaro.domain.entities.reports

data class ReportExecutionPropertiesDomain(
    val reportTemplateId: Long,
    val reportTemplateResourceId: Long,
    val itemId: Long,
    val itemResourceId: Long?,
    val reportOrientation: String
)
