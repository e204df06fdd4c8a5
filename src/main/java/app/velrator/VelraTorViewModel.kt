/*
 * Records a trail for each unit while the tracing setting is on. start() loads the settings once
 * and then reloads them on each settings-update or session-restored event. Each load compares the
 * session id, where a change clears all traces, and turns the unit-update subscription on or off.
 * Each unit-update event fetches all units and passes every unit with a position to
 * recordPosition. All subscriptions are removed in onCleared.
 */
package app.velrator

import androidx.lifecycle.ViewModel
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.ItemListInteractor as GetAllUnits
import app.interactor.GetSessionSettings

class VelraTorViewModel(
    private val eventSubscriber: EventSubscriber,
    private val getAllUnits: GetAllUnits,
    private val loadSettings: GetSessionSettings
) : ViewModel() {

    /**
     * Each field holds the id returned by subscribe, and null means not subscribed. The subscribe
     * helpers check this field, so repeated calls never register twice.
     */
    private var settingsUpdateSubscription: String? = null
    private var unitUpdateSubscription: String? = null
    private var sessionRestoredSubscription: String? = null
    private var sessionId: String? = null
    private var useVelraTor = false
    private var unitCount = 0
    /**
     * There is one trace per unitId, found by a linear search.
     */
    private val traces = mutableListOf<VelraTor>()

    private fun unsubscribeSettingsUpdate() {
        if (settingsUpdateSubscription != null) {
            eventSubscriber.unsubscribe(settingsUpdateSubscription!!)
            settingsUpdateSubscription = null
        }
    }

    private fun unsubscribeUnitUpdate() {
        if (unitUpdateSubscription != null) {
            eventSubscriber.unsubscribe(unitUpdateSubscription!!)
            unitUpdateSubscription = null
        }
    }

    private fun unsubscribeSessionRestored() {
        if (sessionRestoredSubscription != null) {
            eventSubscriber.unsubscribe(sessionRestoredSubscription!!)
            sessionRestoredSubscription = null
        }
    }

    private fun observeSettings() {
        loadSettings.execute { resource ->
            resource.fold({
            }) { result ->
                if (sessionId != result.sessionId) {
                    // A changed session id, including the first load when it is non-null, throws
                    // away every trace from the earlier session.
                    sessionId = result.sessionId
                    traces.clear()
                }
                useVelraTor = result.isUseVelraTor
                // Turning the setting off stops unit updates but leaves existing traces in place.
                if (useVelraTor) {
                    subscribeUnitUpdate()
                } else {
                    unsubscribeUnitUpdate()
                }
            }
        }
    }

    private fun subscribeSettingsUpdate() {
        if (settingsUpdateSubscription == null) {
            settingsUpdateSubscription = eventSubscriber.subscribe(EventType.SETTINGS_UPDATE) {
                observeSettings()
            }
        }
    }

    private fun subscribeSessionRestored() {
        if (sessionRestoredSubscription == null) {
            sessionRestoredSubscription = eventSubscriber.subscribe(EventType.SESSION_RESTORED) {
                observeSettings()
            }
        }
    }

    private fun subscribeUnitUpdate() {
        if (unitUpdateSubscription == null) {
            unitUpdateSubscription = eventSubscriber.subscribe(EventType.UNIT_UPDATE) {
                getAllUnits.execute { resource ->
                    resource.fold({
                    }) { units ->
                        unitCount = units.size
                        for (item in units) {
                            val id = item.id
                            // Units with no position are skipped and get no trace.
                            if (item.position == null) continue
                            val lat = item.position!!.latitude
                            val lon = item.position!!.longitude
                            recordPosition(id, lat, lon)
                        }
                    }
                }
            }
        }
    }

    /**
     * All three subscriptions are released here, so no event callbacks reach this model after it
     * is cleared.
     */
    override fun onCleared() {
        unsubscribeSettingsUpdate()
        unsubscribeUnitUpdate()
        unsubscribeSessionRestored()
        super.onCleared()
    }

    fun recordPosition(unitId: Long, lat: Double, lon: Double) {
        // Calls made while tracing is off are dropped, including direct calls from outside.
        if (!useVelraTor) {
            return
        }
        val existing = traces.firstOrNull { it.unitId == unitId }
        // A known unit extends its own trace; the first position seen for a new unit creates its
        // trace.
        if (existing != null) {
            existing.addPoint(lat, lon)
            return
        }
        val trace = VelraTor(unitId)
        trace.addPoint(lat, lon)
        traces.add(trace)
    }

    fun isTracingEnabled(): Boolean {
        // Recording does not depend on this: with 101 units, positions are still stored but this
        // returns false.
        return useVelraTor && unitCount <= 100
    }

    fun start() {
        // The settings are loaded once here, before subscribing, so the current state applies
        // without waiting for an event.
        observeSettings()
        subscribeSettingsUpdate()
        subscribeSessionRestored()
    }

    fun findTrace(unitId: Long): VelraTor? {
        return traces.firstOrNull { it.unitId == unitId }
    }

    fun getTraces(): List<VelraTor> {
        // This returns the backing list itself under a read-only type, so callers see later
        // additions and clears.
        return traces
    }
}
