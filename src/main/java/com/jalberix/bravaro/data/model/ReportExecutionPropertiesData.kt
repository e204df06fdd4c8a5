/*
 * Report run settings for a template and item; only itemResourceId may be null.
 */
package com.jalberix.bravaro.data.model

data class ReportExecutionPropertiesData(
    val reportTemplateId: Long,
    val reportTemplateResourceId: Long,
    val itemId: Long,
    val itemResourceId: Long?,
    val reportOrientation: String
)
