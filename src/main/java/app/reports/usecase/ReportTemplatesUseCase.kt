/*
 * Fetches report templates and returns them sorted by name; if the repository returns a null list,
 * the non-null assertion throws.
 */
package app.reports.usecase

import app.api.ReportRepository
import app.core.UseCase
import app.core.asRight
import app.core.sortedByName
import com.jalberix.bravaro.domain.entities.reports.Template

class ReportTemplatesUseCase(private val reportsRepository: ReportRepository) : UseCase<List<Template>>() {

    override suspend fun run() =
        asRight(reportsRepository.getReportTemplates()!!.sortedByName())

}
