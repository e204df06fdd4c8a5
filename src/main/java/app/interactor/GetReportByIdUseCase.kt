/*
 * Loads report settings from the report repository for one id, which setReportId must supply
 * before run.
 */
package app.interactor

import app.api.ReportRepository
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.reports.ReportsSettings

class GetReportByIdUseCase(private val reportsRepository: ReportRepository) : UseCase<ReportsSettings>() {

    private var reportId: Long? = null

    override suspend fun run(): Either<PasswordChangeResult, ReportsSettings> {
        // The !! throws NullPointerException if setReportId was never called.
        return asRight(reportsRepository.getReportSettings(reportId!!))
    }

    fun setReportId(reportId: Long) = apply {
        this.reportId = reportId
    }
}
