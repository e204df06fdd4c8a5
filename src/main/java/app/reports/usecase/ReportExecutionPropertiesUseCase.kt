/*
 * Loads saved report execution properties from the session store, running the read through the
 * base class's executeUseCase.
 */
package app.reports.usecase

import app.api.SessionStore
import app.core.UseCase
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain

class ReportExecutionPropertiesUseCase(private val sessionRepository: SessionStore): UseCase<ReportExecutionPropertiesDomain>() {

    fun loadExecutionProperties() = executeUseCase {
        sessionRepository.getReportProperties()
    }
}
