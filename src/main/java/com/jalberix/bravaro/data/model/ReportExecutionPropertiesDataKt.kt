/*
 * Converts report execution settings between the data model and the domain entity in both
 * directions, copying all five fields by name; the annotation fixes the JVM class name that Java
 * callers use for these functions.
 */
@file:JvmName("ReportExecutionPropertiesDataKt")

package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain

/**
 * A null itemResourceId passes through unchanged.
 */
fun ReportExecutionPropertiesData.toDomainModel() = ReportExecutionPropertiesDomain(
    reportTemplateId = reportTemplateId,
    reportTemplateResourceId = reportTemplateResourceId,
    itemId = itemId,
    itemResourceId = itemResourceId,
    reportOrientation = reportOrientation
)

fun ReportExecutionPropertiesDomain.toDataModel() = ReportExecutionPropertiesData(
    reportTemplateId = reportTemplateId,
    reportTemplateResourceId = reportTemplateResourceId,
    itemId = itemId,
    itemResourceId = itemResourceId,
    reportOrientation = reportOrientation
)
