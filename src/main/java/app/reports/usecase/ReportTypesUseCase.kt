package app.reports.usecase

import app.api.ReportRepository
import app.core.UseCase
import app.core.asRight

class ReportTypesUseCase(private val reportsRepository: ReportRepository) : UseCase<Any>() {

    override suspend fun run() =
        asRight(reportsRepository.getReportResult())
}
