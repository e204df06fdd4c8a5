/*
 * Wraps a report outcome in one non-null string named file.
 */
package com.jalberix.bravaro.domain.entities.reports

data class ReportResult(
    val file: String,
)
