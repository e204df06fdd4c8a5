/*
 * Returns the negated report-readiness flag synchronously, without the use-case wrapper.
 */
package app.reports.usecase

import app.api.ReportRepository

class ReportsUnavailableCheck(private val reportsRepository: ReportRepository) {
    fun isUnavailable() = !reportsRepository.isReportReady()
}
