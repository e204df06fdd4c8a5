/*
 * Presenter for a unit menu screen that posts analytics events for menu actions, passes navigation
 * to the screen router or intent navigator, and loads the units of one geofence into the attached
 * UnitsView. The geofence use case returns a map from each geofence to unit/state pairs, and only
 * the entry for the chosen geofence is shown. Once units are displayed, it subscribes to
 * UNIT_UPDATE so that every update reloads that geofence. applyGeoFence drops that subscription
 * when the list screen is not active.
 */
package app.units2

import app.appupdate.BasePresenter
import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.ItemStatePollingInteractor
import app.mapper2.toUnitModelWithState
import app.model.GeoFenceWithVisibleState
import app.model.UnitModel
import app.model.toDomainEntity
import app.reports.usecase.ReportsUnavailableCheck
import app.unitstatus.GeoFenceUnitsUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity

class UnitMenuPresenter(
        private val getDashboardGeoFences: GeoFenceUnitsUseCase,
        private val listenEvents: ItemStatePollingInteractor,
        private var isReportExecuting: ReportsUnavailableCheck,
        private val intentNavigator: IntentNavigator,
        private var analyticsPostEvent: AnalyticsPostEvent,
        private val appNavigator: ScreenRouter,
        private val subscriber: EventSubscriber
) : BasePresenter<UnitsView>(subscriber), UnitsPresenter {

    /**
     * Off the list screen, only the UNIT_UPDATE subscription is removed; on the list screen, the
     * geofence loads once now and again on every UNIT_UPDATE event.
     */
    override fun applyGeoFence(isListScreen: Boolean, address: GeoFenceWithVisibleState) = if (!isListScreen) {
        unsubscribeFromEvent(EventType.UNIT_UPDATE)
    } else {
        loadUnitsForAddress(address)
        subscribeToEvent(EventType.UNIT_UPDATE) { loadUnitsForAddress(address) }
    }

    override fun logAction(param: String) {
        // The result callback is empty, so the outcome of posting the event is discarded.
        analyticsPostEvent.setEvent(AnalyticsEvent("unit_menu_open", "type", param)).execute { }
    }

    override fun editUnit(unit: UnitModel) {
        appNavigator.openUnitEditor(unit)
    }

    override fun copyToClipboard(coordinates: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")).execute { }
        intentNavigator.copyToClipboard(coordinates)
    }

    override fun shareLocation(id: LongArray) {
        appNavigator.openUnitIds(id)
    }

    override fun navigateTo(lat: Double?, lng: Double?) {
        withView { openMapsApp(this, lat, lng, it) }
    }

    override fun isCommandsLocked(): Boolean = isReportExecuting.isUnavailable()

    override fun makeReport(listIds: List<Long>) {
        analyticsPostEvent.setEvent(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU")).execute { }
        appNavigator.showRootWithItems(listIds)
    }

    override fun openCommandDialog(unitId: Long, name: String, unit: UnitModel?) {
        appNavigator.openUnitDetails(unitId, name, false, unit)
    }

    override fun loadUnits(address: GeoFenceWithVisibleState, units: List<UnitModel>?) {
        // A view is attached here, so the reload runs at once: a fresh load from the use case
        // starts alongside showing the passed-in units.
        setReloadAction { loadUnitsForAddress(address = address) }
        withView { showUnits(units, this@UnitMenuPresenter, address, it) }
    }

    // Runs [action] (loading the units again) while the screen is shown
    private fun setReloadAction(action: () -> Unit) {
        ifViewAttached { action() }
    }

    // Loads the units inside the geofence and shows them; a failed load is ignored.
    private fun loadUnitsForAddress(address: GeoFenceWithVisibleState) {
        getDashboardGeoFences.execute { result ->
            result.fold({ }, { geoFences ->
                withView { showGeoFenceUnits(geoFences, address, it) }
            })
        }
    }

    companion object {

        /**
         * The companion has no presenter instance, so the presenter is passed in. Analytics are
         * posted even when a coordinate is missing; the map opens only when both lat and lng are
         * non-null.
         */
        private fun openMapsApp(presenter: UnitMenuPresenter, lat: Double?, lng: Double?, view: UnitsView) {
            presenter.analyticsPostEvent.setEvent(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP")).execute { }
            if (lat != null && lng != null) view.showOnMap(lat, lng)
        }

        private fun showUnits(
                units: List<UnitModel>?,
                presenter: UnitMenuPresenter,
                geoFence: GeoFenceWithVisibleState,
                view: UnitsView
        ) {

            // Null or empty units only turn on the placeholder, and the count is left unchanged in
            // that branch. In both cases the title is shown, polling starts and a reload on
            // UNIT_UPDATE is subscribed.
            if (!units.isNullOrEmpty()) {
                view.showUnits(units)
                view.setUnitsCount(units.size)
            } else {
                view.setNoUnitsVisible(true)
            }
            view.showTitle()
            presenter.listenEvents.withSettings(true).execute()
            presenter.subscribeToEvent(EventType.UNIT_UPDATE) { presenter.loadUnitsForAddress(geoFence) }
        }

        private fun showGeoFenceUnits(
                geoFences: Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>>,
                geoFence: GeoFenceWithVisibleState,
                view: UnitsView
        ) {
            // The geofence is converted to its domain entity and used as the map key, so matching
            // depends on that entity's equality. For example, a key holding three unit/state pairs
            // shows three units with count 3 and hides the placeholder, while a missing key or an
            // empty list clears the list and shows the placeholder.
            if (!geoFences[geoFence.toDomainEntity()].isNullOrEmpty()) {
                val units = geoFences[geoFence.toDomainEntity()]?.toList()
                        ?.map { it.first.toUnitModelWithState(it.second) }
                units?.let { view.showUnits(it) }
                units?.let { view.setUnitsCount(it.size) }
                view.setNoUnitsVisible(false)
            } else {
                view.showUnits(emptyList())
                view.setNoUnitsVisible(true)
            }
        }
    }
}
