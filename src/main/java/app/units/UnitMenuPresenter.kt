/*
 * Presenter that turns UnitMapView events into use-case calls, navigation and analytics events,
 * and pushes loaded units back to the view. Use cases run via execute, and their Either-style
 * result is folded: failures go to ErrorLogger, successes reach the view through withView.
 * Selecting a unit id loads the units right away and subscribes to UNIT_UPDATE so that each update
 * loads them again; onRefresh and destroy drop that subscription. Analytics go out either through
 * setEvent(...).execute or directly through postEvent.
 */
package app.units

import android.os.Handler
import app.appupdate.BasePresenter
import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.functional.execute
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSessionStateUseCase
import app.interactor.LoadUnitWithState
import app.interactor.SetListIndex
import app.interactor.SetScreenNameUseCase
import app.interactor.UnitTemplateInteractor
import app.mapper2.toUnitModelWithState
import app.model.UnitModel
import app.reports.usecase.ReportsUnavailableCheck
import app.resources2.ErrorLogger
import com.jalberix.bravaro.domain.entities.AnalyticsEvent

class UnitMenuPresenter(
    private var getAllUnits: UnitTemplateInteractor,
    subscriber: EventSubscriber,
    private var getUnit: LoadUnitWithState,
    private var intentNavigator: IntentNavigator,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private val getUnitInfoTab: GetSessionStateUseCase,
    private val setUnitInfoTab: SetListIndex,
    private var appNavigator: ScreenRouter,
    private val isReportExecuting: ReportsUnavailableCheck,
    private val analyticsTrackScreen: SetScreenNameUseCase
) : BasePresenter<UnitMapView>(subscriber), UnitPresenter {

    /**
     * Runs the action with UnitMapView as receiver, so handlers can call view methods unqualified
     * through the base class's withView.
     */
    private fun withView(action: UnitMapView.() -> Unit) = super.withView { it.action() }

    override fun trackScreen(screenName: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(screenName)).execute { }
    }

    override fun onRangeChanged(minimum: Int, maximum: Int) {
        // Stores the pair with minimum as first and maximum as second.
        setUnitInfoTab.withIndex(Pair(minimum, maximum)).execute()
    }

    override fun onRefresh() = unsubscribeFromEvent(EventType.UNIT_UPDATE)

    override fun onUnitIdSelected(unitId: Long) {
        onTimeSelected(unitId)
        // The first load happens right above; this handler only covers later UNIT_UPDATE events,
        // each of which triggers the same reload.
        subscribeToEvent(EventType.UNIT_UPDATE) {
            onTimeSelected(unitId)
        }
    }

    override fun onBackPressed() {
        analyticsPostEvent
            .setEvent(AnalyticsEvent("unit_menu_open", "type", "button_unit_details"))
            .execute { }
    }

    /**
     * With no stored pair the view falls back to zoom range 0..1; otherwise the stored pair is
     * applied and the tab is reported.
     */
    override fun onCloseRequested() = getUnitInfoTab.execute {
        it.fold({
            withView {
                setZoomRange(0, 1)
            }
        }, { pager ->
            withView {
                setZoomRange(pager.first, pager.second)
                // A first value of 0 reports "info", and any other value reports "history": (0, 4)
                // gives info, (2, 4) gives history.
                analyticsPostEvent.postEvent(
                    AnalyticsEvent("unit_tab", "unit_tab_param", if (pager.first == 0) "info" else "history")
                )
            }
        })
    }

    override fun onUnitChanged(unit: UnitModel) = appNavigator.openUnitEditor(unit)

    override fun onTimeSelected(timeMillis: Long) {
        getAllUnits.execute {
            it.fold({
                ErrorLogger.log("Load units Failure")
            }, { units ->
                Handler().postDelayed({
                    withView {
                        // Each entry's key is converted using its value as the state.
                        showUnits(units.map { it.key.toUnitModelWithState(it.value) })
                    }
                }, 300)
            })
        }
    }

    override fun onUnitIdsSelected(itemIds: List<Long>) {
        analyticsPostEvent
            .setEvent(AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU"))
            .execute { }
        appNavigator.showRootWithItems(itemIds)
    }

    override fun onUnitRemoved(unitId: Long) {
        // The result is a pair whose first element is the unit and whose second is its state,
        // combined for showUnit.
        getUnit.withUnitId(unitId).execute {
            it.fold({
                ErrorLogger.log("Get unit Failure")
            }, { unit ->
                withView {
                    showUnit(unit.first.toUnitModelWithState(unit.second))
                }
            })
        }
    }

    override fun onFilterChanged(coordinates: String) {
        analyticsPostEvent
            .setEvent(AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES"))
            .execute { }
        intentNavigator.copyToClipboard(coordinates)
    }

    override fun onUnitsSelected(unitsIds: LongArray) = appNavigator.openUnitIds(unitsIds)

    override fun onLocationPicked(latitude: Double?, longitude: Double?) = withView {
        showMapAt(latitude, longitude)
    }


    override fun destroy() {
        // The base teardown runs first, then the UNIT_UPDATE subscription made in onUnitIdSelected
        // is removed.
        super.destroy()
        unsubscribeFromEvent(EventType.UNIT_UPDATE)
    }

    override fun onSearchQueryChanged(parameterValue: String) {
        analyticsPostEvent
            .postEvent(AnalyticsEvent("unit_center", "unit_center_param", parameterValue))
    }


    override fun onMapCleared() = withView {
        // The refresh indicator mirrors whether reports are currently unavailable.
        setRefreshing(isReportExecuting.isUnavailable())
    }

    override fun flush() {
        analyticsTrackScreen
            .setScreenName("path_unit_details")
            .execute { }
    }

    /**
     * The message is cut to its first 99 characters, and a null message is sent as the text
     * "null".
     */
    override fun onMessageReceived(output: String?) {
        analyticsPostEvent
            .setEvent(
                AnalyticsEvent(
                    "map_crash",
                    "map_crash",
                    output?.take(99) ?: "null"
                )
            ).execute { }
    }

    private fun UnitMapView.showMapAt(latitude: Double?, longitude: Double?) {
        analyticsPostEvent
            .setEvent(AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP"))
            .execute { }
        // The OPEN_MAPS_APP event is sent in every case, but the camera moves only when both
        // coordinates are present.
        if (latitude != null && longitude != null) moveCamera(latitude, longitude)
    }
}
