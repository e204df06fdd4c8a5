/*
 * Fills the monitoring list automatically for a session that is visible and not remembered, then
 * posts an analytics event naming the case that applied. setAutofillEnabled must be called before
 * run, or run throws once it reaches the flag. When autofill is enabled and the repository holds
 * between 1 and 100 simple units, they are sent as the unit filter and saved as the selected
 * units. An empty list or a larger one only posts an event. When autofill is disabled, only the
 * filled event is sent.
 */
package monitoring

import app.api.SessionStore
import app.api.UnitListUpdater
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import app.interactor.AnalyticsPostEvent
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import password.PasswordChangeResult

class AutofillMonitoringList constructor(
    private val itemRepository: UnitRepository,
    private val sessionRepository: SessionStore,
    private val batchRepository: UnitListUpdater,
    private val analyticsPostEvent: AnalyticsPostEvent
) : UseCase<Unit>() {

    /**
     * Stays null until setAutofillEnabled is called; the null check happens only after the session
     * check passes.
     */
    private var autofillEnabled: Boolean? = null

    override suspend fun run(): Either<PasswordChangeResult, Unit> {

        // A hidden or remembered session skips all of this, including setGuest, and still returns
        // success.
        if (sessionRepository.isVisible() && !sessionRepository.isRememberMe()) {
            sessionRepository.setGuest(false)
            if (autofillEnabled ?: throw IllegalStateException("Parameter is not specified")) {
                val subset = itemRepository.simpleUnits
                if (subset.isEmpty()) {
                    postEvent(analyticsPostEvent, EMPTY_LIST)
                } else if (subset.size <= LIMIT) {
                    val all = itemRepository.getAllUnits()
                    val toMonitor: MutableList<Long> = mutableListOf()
                    val monitoringUnits: MutableList<Long> = mutableListOf()
                    for (unit in subset) {
                        // Units missing from the full list go into toMonitor as additions, while
                        // every simple unit goes into monitoringUnits. For example, with units 1
                        // and 2 where only 1 is known, toMonitor is [2] and monitoringUnits is [1,
                        // 2].
                        if (all.none { it.id == unit.id }) {
                            toMonitor.add(unit.id)
                        }
                        monitoringUnits.add(unit.id)
                    }
                    batchRepository.applyUnitFilter(
                        sessionRepository.getSessionId(),
                        toMonitor,
                        emptyList(),
                        monitoringUnits, sessionRepository.getMaxUnits(),
                        sessionRepository.getLanguageCode()
                    )
                    sessionRepository.apply { setSelectedUnits(monitoringUnits, isRememberMe()) }
                    postEvent(analyticsPostEvent, AUTOFILL)
                } else {
                    postEvent(analyticsPostEvent, OVER_100)
                }
            } else {
                postEvent(analyticsPostEvent, FILLED)
            }

        }
        return Unit.asRight()
    }

    fun setAutofillEnabled(enabled: Boolean) = apply { autofillEnabled = enabled }

    companion object {

        /**
         * The result callback is empty, so the outcome of posting the event is ignored.
         */
        fun postEvent(analyticsPostEvent: AnalyticsPostEvent, parameter: String) {
            analyticsPostEvent.setEvent(AnalyticsEvent(EVENT, TYPE, parameter)).execute {}
        }

    }

}

private const val EVENT = "monitoring_list_open"

private const val LIMIT = 100

private const val TYPE = "type"

private const val FILLED = "list_filled"

private const val AUTOFILL = "list_autofill"

private const val EMPTY_LIST = "list_none"

private const val OVER_100 = "list_over100"
