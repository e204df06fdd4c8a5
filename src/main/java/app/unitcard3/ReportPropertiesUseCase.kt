package app.unitcard3

import app.api.SessionRepository
import app.core.UseCase
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain

class ReportPropertiesUseCase(
    private val sessionRepository: SessionRepository
) : UseCase<ReportExecutionPropertiesDomain>() {

    fun observeUnitCardConfiguration() = asFlow { sessionRepository.getUnitCardConfig() }
}
