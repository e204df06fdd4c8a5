/*
 * Drives the zones screen. loadZones shows the given zones sorted by unit count, runs the item
 * state polling interactor and subscribes to UNIT_UPDATE events. Each such event, and each switch
 * of updates to on, runs the geofence-units use case and replaces the screen's list with the
 * result, sorted the same way. onStopCallbacks is shared between loadZones and detachView, so the
 * unsubscribe happens when the view detaches. A tapped zone posts an analytics event and opens
 * that zone's units.
 */
package app.dashboard

import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.ItemStatePollingInteractor
import app.mapper2.toUnitModelWithState
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import app.model.toGeoFence
import app.unitstatus.GeoFenceUnitsUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity

class DashboardZonesPresenterImpl(
    private val getDashboardGeoFences: GeoFenceUnitsUseCase,
    private val appNavigator: ScreenRouter,
    private val subscriber: EventSubscriber,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val listenEvents: ItemStatePollingInteractor
) : BasePresenter<DashboardZonesView>(subscriber), DashboardZonesPresenter {

    override fun attachView(view: DashboardZonesView) {
        super.attachView(view)
    }

    // Run once when the view goes (the screen stops), then dropped
    private val onStopCallbacks = mutableListOf<() -> Unit>()

    private fun addOnStopCallback(callback: () -> Unit) {
        onStopCallbacks.add(callback)
    }

    override fun detachView() {
        super.detachView()
        // Copies and clears the list before running the callbacks. This leaves the list empty for
        // the next attach, and a callback that adds another callback does not change the list
        // being iterated.
        onStopCallbacks.toList().also { onStopCallbacks.clear() }.forEach { it() }
    }

    override fun loadZones(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>?) {
        // Each call adds another callback, so after n loads the detach unsubscribes n times.
        addOnStopCallback {
            unsubscribeFromEvent(EventType.UNIT_UPDATE)
        }
        withView { view -> showZonesOnView(zones, view) }
    }

    override fun setUnitUpdatesEnabled(enabled: Boolean) {
        // Switching on fetches once right away, then fetches again on each UNIT_UPDATE event.
        // Switching off drops that subscription.
        if (!enabled) {
            unsubscribeFromEvent(EventType.UNIT_UPDATE)
        } else {
            subscribeToUnitUpdates()
            subscribeToEvent(EventType.UNIT_UPDATE) { subscribeToUnitUpdates() }
        }
    }

    override fun onZoneClicked(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
        analyticsPostEvent
            .setEvent(
                AnalyticsEvent("Dashboard_Status", "status", "geofence")
            ).execute {}
        // Opens the zone with the unit list it was shown with, not freshly fetched units.
        appNavigator.openGeofenceUnits(item.first, item.second)
    }

    private fun showZonesOnView(zones: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>?, view: DashboardZonesView) {
        // Null and empty lists both show the no-units text and leave the rows as they were.
        // Example: zones A, B and C with 2, 5 and 2 units sort to A, C, B and then reverse to B,
        // C, A, so zones with equal counts end up in reverse input order.
        if (zones != null && zones.isNotEmpty()) {
            // zones with the most units come first
            val list = zones.toList()
                .map { Pair(it.first, it.second) }
                .sortedBy { it.second.size }
                .reversed()
            view.showZones(list)
            view.setNoUnitsVisible(false)
        } else {
            view.setNoUnitsVisible(true)
        }

        // Runs whether or not any zones were shown, so an empty screen still gets later updates.
        requestUnitUpdates()
    }

    /**
     * Each map key becomes a GeoFenceWithVisibleState and each unit with its state becomes a
     * UnitModel. An empty map shows the no-units text and keeps the old rows.
     */
    private fun showZonesWithUnits(zonesWithUnits: Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>>) {
        withView { view ->
            if (zonesWithUnits.isEmpty()) {
                view.setNoUnitsVisible(true)
            } else {
                val zones = zonesWithUnits.toList()
                    .map { Pair(it.first.toGeoFence(), it.second.map { r -> r.first.toUnitModelWithState(r.second) }) }
                    .sortedBy { it.second.size }
                    .reversed()
                view.showZones(zones)
                view.setNoUnitsVisible(false)
            }
        }
    }


    private fun subscribeToUnitUpdates() {
        // A failed result is ignored, so the screen keeps the last list it showed.
        getDashboardGeoFences.execute { result ->
            result.fold({}, { showZonesWithUnits(it) })
        }
    }

    /**
     * withSettings(true) configures the polling interactor before execute. The UNIT_UPDATE
     * subscription then refetches the zones on each event.
     */
    private fun requestUnitUpdates() {
        listenEvents
            .withSettings(true)
            .execute()
        subscribeToEvent(EventType.UNIT_UPDATE) { subscribeToUnitUpdates() }
    }
}
