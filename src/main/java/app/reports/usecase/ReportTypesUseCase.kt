/*
 * Returns the repository's report result as a right value, with no parameters or filtering.
 */
package app.reports.usecase

import app.api.ReportRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.reports.ReportResult

class ReportTypesUseCase(private val reportsRepository: ReportRepository) : UseCase<ReportResult>() {

    override suspend fun run() =
        asRight(reportsRepository.getReportResult())
}
