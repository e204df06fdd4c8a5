/*
 * Plain accessor that forwards to the session store for the current unit, which may be null.
 */
package app.interactor

import app.api.SessionStore
import com.jalberix.bravaro.domain.entities.AppUnit

class CurrentUnitProvider(
    private val sessionRepository: SessionStore,
) {
    fun getCurrentUnit(): AppUnit? = sessionRepository.getCurrentUnit()
}
