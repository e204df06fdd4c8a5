package app.interactor

import app.api.ReportRepository
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

internal class GetReportByIdUseCase(private val reportsRepository: ReportRepository) : UseCase<Any>() {

    private var reportId: Long? = null

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        return asRight(reportsRepository.getReportSettings(reportId!!))
    }

    fun setReportId(reportId: Long) = apply {
        this.reportId = reportId
    }
}
