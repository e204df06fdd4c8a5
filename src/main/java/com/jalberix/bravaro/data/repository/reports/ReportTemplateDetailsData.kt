/*
 * Template details keep the template type as a String rather than ItemTypeData; resourceId
 * defaults to null and can be reassigned.
 */
package com.jalberix.bravaro.data.repository.reports

class ReportTemplateDetailsData(
    val id: Long,
    val name: String,
    val templateType: String,
    val bindings: BindingData?,
    var resourceId: Long? = null
)
