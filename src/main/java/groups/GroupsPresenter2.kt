/*
 * Loads groups with their unit states, builds the display list on the IO dispatcher and hands it
 * to the attached GroupsView, reloading on each UNIT_UPDATE event once subscribeToUnits has run.
 * Most GroupsPresenter overrides pass straight to a use case, the navigator, the clipboard or
 * analytics, while attachView starts three promo checks and the monitoring-mode query. The group
 * list, its count, the monitoring flag and the subscription id are shared across calls. destroy
 * removes the event subscription and cancels presenterScope, which stops any load still running.
 */
package groups

import app.api.SessionStore
import app.event.EventSubscriber
import app.event.EventType
import app.format.rangeLabel
import app.interactor.AnalyticsPostEvent
import app.interactor.ItemStatePollingInteractor
import app.interactor.LoadItemStates
import app.interactor.SaveGroupStates
import app.model.UnitModel
import app.appupdate.BasePresenter
import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.ui.unitcard.UnitCardEntryPoint
import app.reports.usecase.ReportsUnavailableCheck
import app.session3.SessionFlagQueryUseCase
import app.session4.ClearSessionUseCase
import app.session4.ResetSessionUseCase
import app.session4.SessionExpirationCheckUseCase
import app.session4.SessionLicenseCheckUseCase
import session.SessionAvailabilityCheck
import session.EndSessionUseCase
import session.ClearSessionUseCase as ClearSessionFlagUseCase
import app.session3.ItemSyncStateUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.UnitState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import app.core.fold

class GroupsPresenter2(
    internal val getGroupedUnitsWithState: LoadItemStates,
    private val updateSessionItems: ItemSyncStateUseCase,
    private val subscriber: EventSubscriber,
    private val listenEvents: ItemStatePollingInteractor,
    private val appNavigator: ScreenRouter,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val intentNavigator: IntentNavigator,
    private val isReportExecuting: ReportsUnavailableCheck,
    private val isHostingMonitoringMode: SessionFlagQueryUseCase,
    private val updateMonitoringGroups: SaveGroupStates,
    private val sessionRepository: SessionStore,
    private val isPromoForIconsRequired: SessionExpirationCheckUseCase,
    private val hidePromoForIcons: ClearSessionUseCase,
    private val isPromoForMonitoringListSwipeRequired: SessionLicenseCheckUseCase,
    private val hidePromoForMonitoringListSwipe: ResetSessionUseCase,
    private val isPromoForCustomizableUnitCardRequired: SessionAvailabilityCheck,
    private val hidePromoForCustomizableUnitCard: ClearSessionFlagUseCase,
    private val skipPromoForCustomizableUnitCard: EndSessionUseCase,
) : BasePresenter<GroupsView>(subscriber), GroupsPresenter {

    /**
     * Sent with every group-state save in applyMonitoringGroups, so its value when deleteGroup
     * runs decides the mode passed to setStates.
     */
    internal var monitoringEnabled = false

    /**
     * Replaced with the keys of each successfully loaded map, in that map's iteration order, and
     * shortened in place by deleteGroup.
     */
    internal var groups: MutableList<Group> = ArrayList()

    /**
     * Key count of the last successful load. deleteGroup does not lower it, and hideLoading skips
     * its analytics while it is 0.
     */
    internal var groupsCount = 0

    /**
     * MainScope runs on the main dispatcher with a supervisor job, so one failed launch does not
     * cancel the others; destroy cancels the whole scope.
     */
    private val presenterScope = MainScope()

    internal fun loadGroupedUnits() {
        presenterScope.launch {
            // Every emission of the flow is handled. On success the count and list are stored
            // before updateGroups runs, so deleteGroup and hideLoading see the new keys; for
            // example, three keys set groupsCount to 3.
            getGroupedUnitsWithState.execute()
                .collect { result ->
                    result.fold(
                        onFailure = { withView { it.setEditable(false) } },
                        onSuccess = { groupedUnits ->
                            groupsCount = groupedUnits.keys.size
                            groups = groupedUnits.keys.toMutableList()
                            updateGroups(groupedUnits)
                        }
                    )
                }
        }
    }

    private fun checkCustomizableCardPromo() {
        // Failures are dropped without telling the view; the view call happens only when the flag
        // comes back true.
        isPromoForCustomizableUnitCardRequired.execute { result ->
            result.fold(
                onFailure = {},
                onSuccess = { isRequired -> withView { if (isRequired) it.showError() } },
            )
        }
    }

    private fun checkIconsPromo() {
        isPromoForIconsRequired.execute { result ->
            result.fold(
                onFailure = {},
                onSuccess = { isRequired -> withView { if (isRequired) it.showEmptyState() } },
            )
        }
    }

    private fun checkMonitoringSwipePromo() {
        // The success value goes to ViewFlagAction bound to this presenter; failures are ignored.
        isPromoForMonitoringListSwipeRequired.execute { result ->
            result.fold(
                onFailure = {},
                onSuccess = ViewFlagAction(this),
            )
        }
    }

    private fun openMapsApp(
        lat: Double?,
        lng: Double?,
        view: GroupsView,
    ) {
        // The analytics event is posted before the view moves.
        analyticsPostEvent.postEvent(
            AnalyticsEvent(
                "unit_menu",
                "type",
                "OPEN_MAPS_APP",
            )
        )
        // setCenter, the only caller, returns early on a null coordinate, so these non-null
        // assertions hold on that path.
        view.moveToPoint(lat!!, lng!!)
    }

    internal fun subscribeToUnits() {
        // An empty id means no subscription yet. The first call starts polling and subscribes but
        // does not load directly, so the first list comes with the first UNIT_UPDATE event. Later
        // calls load at once.
        if (subscriptionId.isEmpty()) {
            listenEvents.withSettings(true).execute()
            subscriptionId = subscriber.subscribe(
                EventType.UNIT_UPDATE,
                { loadGroupedUnits() }
            )
        } else {
            loadGroupedUnits()
        }
    }

    internal fun updateGroups(groupedUnits: Map<Group, Map<AppUnit, UnitState?>>) {
        presenterScope.launch {
            // The list is built on IO by UpdateGroupItemsCoroutine; await resumes on the main
            // scope before both view calls.
            val list = async(Dispatchers.IO, block = UpdateGroupItemsCoroutine(groupedUnits)).await()
            withView { it.setEditable(false) }
            withView { it.showGroups(list) }
        }
    }

    private fun applyMonitoringGroups(groups: Map<Group, Boolean>) {
        analyticsPostEvent.postEvent(AnalyticsEvent("list_swipe"))
        // The result of saving is ignored.
        updateMonitoringGroups.setStates(groups, monitoringEnabled).execute {}
    }

    /**
     * Every known group is sent as true except the one matching groupId, which is sent as false
     * and removed from groups. With groups A(id 1) and B(id 2), deleteGroup(2) sends {A: true, B:
     * false} and leaves [A]. An unknown id still sends every group as true.
     */
    override fun deleteGroup(groupId: Long) {
        // Convert to mutable map for modification
        val groupMap = groups.associateWith { true }
        val mutableGroupMap = groupMap.toMutableMap()

        // Find the group with matching ID
        val targetGroup = mutableGroupMap.keys.firstOrNull { it.id == groupId }
        targetGroup?.let { group ->
            // Set the group's state to false
            mutableGroupMap[group] = false

            groups.remove(group)
        }

        applyMonitoringGroups(mutableGroupMap)
    }

    override fun loadGroupsItems(forceRefresh: Boolean) {
        // Repeats this load when the action is retried
        retryAction = { loadGroupsItems(forceRefresh) }

        if (forceRefresh) {
            withView { it.setEditable(true) }
        }

        // The sync is always configured with forced = false; forceRefresh only changes whether the
        // view is made editable.
        updateSessionItems.configure(
            forced = false
        ).execute { result ->
            result.fold(
                onFailure = UpdateFlagsFailureAction(this),
                onSuccess = ReloadAction(this),
            )
        }
    }

    override fun destroy() {
        // The id is unsubscribed before the scope is cancelled.
        subscriber.unsubscribe(subscriptionId)
        presenterScope.cancel()
        super.destroy()
    }

    override fun showCreateDialog() {
        hidePromoForIcons.execute {}
    }

    override fun updateSelection(mainId: Long?, secondaryId: Long?) {
        // A non-null mainId picks unit_menu whatever secondaryId is, and listOfNotNull drops
        // nulls, so (null, 7) posts group_menu and navigates with [7].
        val analyticsMessage = if (mainId != null) {
            "unit_menu"
        } else {
            "group_menu"
        }
        analyticsPostEvent.postEvent(
            AnalyticsEvent(analyticsMessage, "type", "REPORT_FROM_MENU")
        )
        appNavigator.showRootWithItems(listOfNotNull(mainId, secondaryId))
    }

    override fun showEmptyView() {
        isHostingMonitoringMode.execute { result ->
            result.fold(
                onFailure = {},
                onSuccess = SetFlagAction(this),
            )
        }
    }

    override fun openGroup(unit: UnitModel) {
        appNavigator.openUnitEditor(unit)
    }

    override fun showMessage(coordinates: String) {
        analyticsPostEvent.postEvent(
            AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")
        )
        intentNavigator.copyToClipboard(coordinates)
    }

    override fun attachView(view: GroupsView) {
        // The base class takes the view first, then each promo check and the monitoring-mode query
        // runs again on every attach.
        super.attachView(view)
        checkIconsPromo()
        checkMonitoringSwipePromo()
        checkCustomizableCardPromo()
        showEmptyView()
    }

    override fun deleteGroups(unitsIds: LongArray) {
        appNavigator.openUnitIds(unitsIds)
    }

    override fun setCenter(lat: Double?, lng: Double?) {
        // A missing coordinate does nothing: no analytics event and no map move.
        if (lat == null || lng == null) return
        withView { openMapsApp(lat, lng, it) }
    }

    override fun onLoadStarted() {
        skipPromoForCustomizableUnitCard.execute {}
    }

    override fun hideLoading() {
        // Analytics is posted, and the menu closed, only when the last load found at least one
        // group and the session is active; the count is sent through rangeLabel.
        if (groupsCount != 0 && sessionRepository.isSessionActive()) {
            sessionRepository.setMenuOpen(false)
            analyticsPostEvent.postEvent(
                AnalyticsEvent(
                    "search",
                    "unitgroups",
                    rangeLabel(groupsCount)
                )
            )
        }
    }

    override fun hasActiveFilter(): Boolean {
        // Returns the check's answer as it is.
        return isReportExecuting.isUnavailable()
    }

    override fun clearSelection() {
        hidePromoForMonitoringListSwipe.execute {}
    }

    override fun showProgress() {
        appNavigator.openAnalytics(UnitCardEntryPoint.CAME_FROM_PROMO)
    }

    override fun reloadGroups() {
        hidePromoForCustomizableUnitCard.execute {}
    }

    /**
     * Starts empty; subscribeToUnits stores the id returned by subscribe here, and destroy passes
     * it to unsubscribe.
     */
    private var subscriptionId = ""

}
