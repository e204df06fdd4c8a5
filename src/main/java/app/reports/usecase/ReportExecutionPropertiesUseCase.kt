package app.reports.usecase

import app.api.SessionRepository
import app.core.UseCase
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain

class ReportExecutionPropertiesUseCase(private val sessionRepository: SessionRepository): UseCase<ReportExecutionPropertiesDomain>() {

    fun loadExecutionProperties() = runAction {
        sessionRepository.getReportProperties()
    }
}
