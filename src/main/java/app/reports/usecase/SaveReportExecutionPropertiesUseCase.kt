/*
 * Saves report execution properties to the session store in a coroutine launched on the base class
 * scope. The call returns at once, and the empty collect discards the results.
 */
package app.reports.usecase

import app.api.SessionStore
import app.core.UseCase
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain
import kotlinx.coroutines.launch

class SaveReportExecutionPropertiesUseCase(private val sessionRepository: SessionStore): UseCase<Unit>() {

    fun saveExecutionProperties(reportExecutionProperties: ReportExecutionPropertiesDomain) {
        getScope().launch {
            executeUseCase {
                sessionRepository.setReportProperties(reportExecutionProperties)
            }.collect {}
        }
    }

}
