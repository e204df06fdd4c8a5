package com.jalberix.bravaro.data.repository.reports

internal class ReportTemplateDetailsData(
    val id: Long,
    val name: String,
    val templateType: String,
    val bindings: BindingData?,
    var resourceId: Long? = null
)
