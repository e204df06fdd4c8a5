/*
 * Wraps the session store's unit card configuration read in the base class's executeUseCase.
 */
package app.unitcard3

import app.api.SessionStore
import app.core.UseCase
import com.jalberix.bravaro.domain.entities.reports.ReportExecutionPropertiesDomain

class ReportPropertiesUseCase(
    private val sessionRepository: SessionStore
) : UseCase<ReportExecutionPropertiesDomain>() {

    fun observeUnitCardConfiguration() = executeUseCase { sessionRepository.getUnitCardConfig() }
}
