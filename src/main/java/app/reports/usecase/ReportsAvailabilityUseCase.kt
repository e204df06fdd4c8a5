/*
 * Wraps the repository's report-readiness flag in a right value for use-case callers.
 */
package app.reports.usecase

import app.api.ReportRepository
import app.core.UseCase
import app.core.asRight

class ReportsAvailabilityUseCase(private val reportsRepository: ReportRepository) : UseCase<Boolean>() {

    override suspend fun run() =
        asRight(reportsRepository.isReportReady())
}
