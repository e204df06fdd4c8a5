/*
 * Presenter for a dashboard screen that builds two lists and hands them to the view: unit groups
 * by connection and motion status, and geofences with the units inside them. Loading starts when a
 * view attaches or content is reloaded, and runs again on each UNIT_UPDATE event while subscribed.
 * setLoading(false) drops that subscription, and setLoading(true) reloads and subscribes again.
 * Selection callbacks post an analytics event first and then route to a units or geofence screen.
 */
package dashboard

import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.SetScreenNameUseCase
import app.mapper2.toUnitModelWithState
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import app.model.toGeoFence
import app.unitstatus.GeoFenceUnitsUseCase
import app.unitstatus.MovementStatusUseCase
import app.unitstatus.OnlineStatusUseCase
import app.unitstatus.UnitStatusGroup
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity

class DashboardPresenter2(private val geoFencesUseCase: GeoFenceUnitsUseCase,
                          private val connectionStatesUseCase: OnlineStatusUseCase,
                          private val motionTypesUseCase: MovementStatusUseCase,
                          private val appNavigator: ScreenRouter,
                          private var analyticsPostEvent: AnalyticsPostEvent,
                          private val eventSubscriber: EventSubscriber,
                          private var analyticsTrackScreen: SetScreenNameUseCase) : BasePresenter<DashboardView>(eventSubscriber), DashboardPresenter {

    /**
     * Chains two use cases: online status first, then movement status inside its success callback.
     * Both sets of groups collect in one local list, so showStates gets the combined list in one
     * call. If the online call fails, the movement call never runs and only the progress indicator
     * is hidden.
     */
    private fun loadUnitStatuses() {

        val statusesWithUnits = mutableListOf<Pair<UnitStatusGroup, List<UnitModel>>>()
        connectionStatesUseCase.execute { ei ->
            ei.fold({
                withView { view: DashboardView ->
                    view.hideProgressIndicator()
                }
            }, { typesWithUnits ->
                typesWithUnits.entries.forEach { a ->
                    statusesWithUnits.add(Pair(a.key, a.value.map { b -> b.key.toUnitModelWithState(b.value) }))
                }

                // Motion states are loaded after the connection states so both end up in one list
                motionTypesUseCase.execute { ei ->
                    ei.fold({
                        // On a movement failure, the online groups already collected are still
                        // shown.
                        withView { view: DashboardView ->
                            view.showStates(statusesWithUnits.toList().map { f -> f.first to f.second })
                            view.hideProgressIndicator()
                        }
                    }, { typesWithUnits2 ->
                        typesWithUnits2.entries.forEach { a ->
                            statusesWithUnits.add(Pair(a.key, a.value.map { b -> b.key.toUnitModelWithState(b.value) }))

                        }
                        withView { view: DashboardView ->
                            view.showStates(statusesWithUnits.toList().map { f -> f.first to f.second })
                            view.hideProgressIndicator()
                        }
                    })

                }
            })
        }
    }

    /**
     * A new list is made on each call, so reloads triggered by UNIT_UPDATE do not append to
     * earlier results.
     */
    private fun loadGeoFenceStatuses() {

        val geFencesWithUnits = mutableListOf<Pair<GeoFenceDomainEntity, List<UnitModel>>>()
        geoFencesUseCase.execute { ei ->
            ei.fold({
                withView { view: DashboardView ->
                    view.hideLoadingIndicator()
                }
            }, { zonesWithUnits ->
                withView { view: DashboardView ->

                    renderZones(zonesWithUnits, geFencesWithUnits, view)

                }
            })

        }
    }

    /**
     * Turns each geofence's (unit, state) pairs into UnitModels and sorts by unit count ascending,
     * then reverses. For counts 1, 5, 3 the rows show 5, 3, 1, and equal counts come out in
     * reverse of map order. An empty map still calls showZones with an empty list, so old rows are
     * replaced.
     */
    private fun renderZones(zonesWithUnits: Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>>, geFencesWithUnits: MutableList<Pair<GeoFenceDomainEntity, List<UnitModel>>>, view: DashboardView) {
        if (zonesWithUnits.isEmpty()) {

            view.showZones(emptyList())
        } else {
            zonesWithUnits.entries.forEach { item ->

                geFencesWithUnits.add(Pair(item.key, item.value.map { a -> a.first.toUnitModelWithState(a.second) }))

            }

            // Geofences with the most units come first
            view.showZones(geFencesWithUnits.toList().map { a -> Pair(a.first.toGeoFence(), a.second) }.sortedWith(Comparator { a, b -> a.second.size.compareTo(b.second.size) }).reversed())
        }
        // Runs in both branches, so the loading indicator is hidden whether or not any geofences
        // came back.
        view.hideLoadingIndicator()
    }

    /**
     * Runs on every attach and every reloadContent, so each call starts both loads and subscribes
     * to UNIT_UPDATE again.
     */
    private fun onViewReady(view: DashboardView) {

        view.setInteractive(true)
        loadGeoFenceStatuses()
        loadUnitStatuses()

        subscribeToUnitUpdates()

    }

    private fun subscribeToUnitUpdates() {
        // Each update reruns both loads, and each load rebuilds its list from scratch.
        subscribeToEvent(EventType.UNIT_UPDATE, {
            loadUnitStatuses()
            loadGeoFenceStatuses()
        })
    }

    /**
     * Works through withView and passes its view to onViewReady.
     */
    override fun reloadContent() {
        withView {
            onViewReady(it)
        }
    }

    /**
     * false removes the UNIT_UPDATE subscription, so updates stop refreshing the screen. true
     * reloads at once and registers the same handler that subscribeToUnitUpdates uses.
     */
    override fun setLoading(loading: Boolean) {

        if (!loading) {
            unsubscribeFromEvent(EventType.UNIT_UPDATE)
        } else {
            loadUnitStatuses()
            loadGeoFenceStatuses()

            subscribeToEvent(EventType.UNIT_UPDATE, {
                loadUnitStatuses()
                loadGeoFenceStatuses()
            })
        }

    }

    override fun destroy() {
        super.destroy()

    }

    override fun attachView(view: DashboardView) {
        super.attachView(view)
        // the screen's first open (and each new view) loads the state cards and the geofence rows
        onViewReady(view)
    }

    override fun onStateSelected(item: Pair<UnitStatusGroup?, List<UnitModel>>) {

        // Maps the group to an analytics label; a null group falls to the else branch and sends a
        // single space.
        val s = when(item.first) {
            UnitStatusGroup.ONLINE -> "online"
            UnitStatusGroup.OFFLINE -> "offline"
            UnitStatusGroup.MOVING -> "moving"
            UnitStatusGroup.STATIONARY -> "stationary"
            UnitStatusGroup.STATIONARY_IGNITION_ON -> "stationary_ign"
            UnitStatusGroup.DATA_DETERMINED_BY_LBS -> "lbs_data"
            UnitStatusGroup.NO_CURRENT_DATA -> "no_actual_state"
            UnitStatusGroup.NO_MESSAGES -> "no_data"
            else -> " "
        }

        // Fired before navigation with an empty callback, so its result is ignored.
        analyticsPostEvent.setEvent(AnalyticsEvent("Dashboard_Status", "status", s)).execute {}

        // The group is passed on as is, null included.
        appNavigator.openUnitsSelection(item.first, item.second)
    }

    override fun onZoneSelected(item: Pair<GeoFenceWithVisibleState, List<UnitModel>>) {
        analyticsPostEvent.setEvent(AnalyticsEvent("Dashboard_Status", "status", "geofence")).execute {}

        appNavigator.openGeofenceUnits(item.first, item.second)

    }

    override fun onZonesSelected(items: List<Pair<GeoFenceWithVisibleState, List<UnitModel>>>) {

        analyticsPostEvent.setEvent(AnalyticsEvent("Dashboard_Status", "status", "geofences_all")).execute {}

        appNavigator.openGeofenceGroups(items)
    }

    override fun trackScreen(screenName: String) {
        analyticsTrackScreen.setScreenName(screenName).execute {}
    }

    /**
     * Sets a fixed screen name rather than one passed in.
     */
    override fun flush() {

        analyticsTrackScreen.setScreenName("path_statuses").execute {}
    }

}
