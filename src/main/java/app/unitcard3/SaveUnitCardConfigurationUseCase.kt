/*
 * Saves the unit card configuration to the session store without waiting for the result.
 */
package app.unitcard3

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SaveUnitCardConfigurationUseCase(
    private val sessionRepository: SessionStore
) : UseCase<Unit>() {

    /**
     * Saves [unitCardConfiguration]
     */
    fun saveUnitCardConfiguration(unitCardConfiguration: UnitCardConfigurationDomain) {
        // Launches in the base class's scope and returns at once, so the caller cannot tell when
        // the write finishes or whether it failed.
        getScope().launch {
            executeUseCase { sessionRepository.setUnitCardConfig(unitCardConfiguration) }
                    .collect(NoopResultCollector())
        }
    }

    /**
     * Takes every emitted result, Left or Right, and does nothing with it.
     */
    private class NoopResultCollector : FlowCollector<Either<PasswordChangeResult, Unit>> {
        override suspend fun emit(value: Either<PasswordChangeResult, Unit>) = Unit
    }
}
