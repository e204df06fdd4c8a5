/*
 * Drives the unit menu screen: filter toggles, list loads and menu actions either post analytics
 * events, route to other screens, or render unit lists on the attached view. Unit lists come from
 * one of two status use cases, depending on the requested group. The entries for that group are
 * mapped to models and pushed to the view. Subscribing to UNIT_UPDATE makes each later update
 * refetch and redraw the same group, and turning the filter off drops that subscription.
 */
package ui.unitmenu

import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.ItemStatePollingInteractor
import app.mapper2.toUnitModelWithState
import app.model.UnitModel
import app.appupdate.BasePresenter
import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.reports.usecase.ReportsUnavailableCheck
import app.unitstatus.MovementStatusUseCase
import app.unitstatus.OnlineStatusUseCase
import app.unitstatus.UnitStatusGroup

class UnitMenuPresenter(
    private val getDashboardMotionTypes: MovementStatusUseCase,
    private val getDashboardConnectionStates: OnlineStatusUseCase,
    private var isReportExecuting: ReportsUnavailableCheck,
    private val intentNavigator: IntentNavigator,
    private val listenEvents: ItemStatePollingInteractor,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val appNavigator: ScreenRouter,
    private val subscriber: EventSubscriber
) : BasePresenter<UnitsDashboardView>(subscriber), UnitsDashboardPresenter {

    /**
     * When enabled, the group is fetched once right away and then again on every UNIT_UPDATE
     * event, so the view does not wait for the first event to show data.
     */
    override fun setStatusFilter(enabled: Boolean, type: UnitStatusGroup) {
        if (!enabled) {
            unsubscribeFromEvent(EventType.UNIT_UPDATE)
        } else {
            observeMotionForState(type)
            subscribeToEvent(EventType.UNIT_UPDATE) { observeMotionForState(type) }
        }
    }

    override fun trackAction(param: String) {
        // The callback passed to execute is empty, so nothing here reacts to the outcome of
        // posting the event.
        analyticsPostEvent
            .setEvent(AnalyticsEvent("unit_menu_open", "type", param))
            .execute({})
    }

    override fun loadUnits(type: UnitStatusGroup, list: List<UnitModel>?) {
        // The refetch only runs while a view is attached, while the caller's list is bound
        // separately through withView and stays visible until a fetch result replaces it.
        runWhenLoading { observeMotionForState(type) }
        withView { bindUnitList(list, type, it) }
    }

    override fun onEditUnit(unit: UnitModel) {
        appNavigator.openUnitEditor(unit)
    }

    override fun copyCoordinates(coordinates: String) {
        analyticsPostEvent
            .setEvent(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES"))
            .execute({})

        // The analytics event is posted before the copy, so it is sent even if the clipboard call
        // fails.
        intentNavigator.copyToClipboard(coordinates)
    }

    override fun shareLocation(id:LongArray) {
        appNavigator.openUnitIds(id)
    }

    override fun openNavigationApps(latitude: Double?, longitude: Double?) {
        withView { openMapsApp(latitude, longitude, it) }
    }

    override fun isReportAllowed(): Boolean {
        return isReportExecuting.isUnavailable()
    }

    override fun makeReport(listIds: List<Long>) {
        analyticsPostEvent
            .setEvent(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU"))
            .execute({})

        appNavigator.showRootWithItems(listIds)
    }

    override fun onUnitClick(unitId: Long, name: String, unit: UnitModel?) {
        appNavigator.openUnitDetails(unitId, name, false, unit)
    }

    // Runs [action] while the screen is shown (a view is attached)
    private fun runWhenLoading(action: () -> Unit) {
        ifViewAttached { action() }
    }

    private fun observeMotionForState(type: UnitStatusGroup) {
        // Online/offline groups come from connection states, all other groups from motion types
        if (type != UnitStatusGroup.OFFLINE && type != UnitStatusGroup.ONLINE) {
            // The failure branch of fold is empty, so on error the view keeps whatever it was
            // already showing.
            getDashboardMotionTypes.execute { either ->
                either.fold({ }, { showUnitsForType(type, it) })
            }
        } else {
            getDashboardConnectionStates.execute { either ->
                either.fold({ }, { showUnitsForType(type, it) })
            }
        }
    }

    private fun bindUnitList(list: List<UnitModel>?, type: UnitStatusGroup, view: UnitsDashboardView) {
        // A null list counts as empty and shows the no-units state instead of a count.
        if (!list.isNullOrEmpty()) {
            view.showUnits(list)
            view.showCount(list.size)
        } else {
            view.setNoUnitsVisible(true)
        }

        view.updateTitle()
        // Starts the polling interactor and subscribes to UNIT_UPDATE for this group, so every
        // call repeats both steps.
        listenEvents.withSettings(true).execute()
        subscribeToEvent(EventType.UNIT_UPDATE) { observeMotionForState(type) }
    }

    private fun openMapsApp(latitude: Double?, longitude: Double?, view: UnitsDashboardView) {
        // A missing coordinate ends the call before any analytics event or map request.
        if (latitude == null || longitude == null) return
        analyticsPostEvent
            .setEvent(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP"))
            .execute({})

        view.showLocationOnMap(latitude!!, longitude!!)
    }

    private fun showUnitsForType(type: UnitStatusGroup, units: Map<UnitStatusGroup, List<Map.Entry<AppUnit, UnitState?>>>) {
        withView { bindUnits(units, type, it) }
    }

    private fun bindUnits(units: Map<UnitStatusGroup, List<Map.Entry<AppUnit, UnitState?>>>, type: UnitStatusGroup, view: UnitsDashboardView) {
        // The map holds lists for several groups and only the requested one is shown; a group with
        // no key yields null and falls into the empty branch.
        val list = units[type]

        if (!list.isNullOrEmpty()) {
            val unitModels = list.toList().map {
                it.key.toUnitModelWithState(it.value)
            }

            view.showUnits(unitModels)
            // For example, a group with three entries maps to three models, shows a count of 3 and
            // hides the no-units state.
            view.showCount(list.size)
            view.setNoUnitsVisible(false)
        } else {
            // An empty list is pushed explicitly so rows from an earlier result do not stay on
            // screen.
            view.showUnits(emptyList())
            view.setNoUnitsVisible(true)
        }
    }
}
