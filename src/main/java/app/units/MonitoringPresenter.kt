/*
 * Presents the monitoring list of units. On attach it runs promo checks, a new-unit check and a
 * hosting-mode check, and it loads units with their states, maps them to sorted UnitModel entries
 * and hands them to the view. loadUnits runs the session item sync and routes the result to
 * UpdateFailureHandler or UpdateSuccessHandler; the sync is forced only on the first call.
 * loadOrRefreshUnits subscribes once to UNIT_UPDATE so that later updates reload the list. The
 * stored unit ids, the unit count, the subscription key and the first-launch flag are the state
 * these paths share.
 */
package app.units

import app.api.SessionStore
import app.api.UnitRepository
import app.appupdate.BasePresenter
import app.appupdate.IntentNavigator
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import password.PasswordChangeResult as Failure
import app.format.rangeLabel
import app.core.Either
import app.functional.execute
import app.interactor.AnalyticsPostEvent
import app.interactor.ClearSessionData
import app.interactor.ItemStatePollingInteractor
import app.interactor.LoadUnitsWithStates
import app.interactor.LogoutUseCase
import app.interactor.SessionStateInteractor
import app.interactor.SyncUnitStates
import app.mapper2.sortUnits
import app.mapper2.toUnitModelWithState
import app.model.UnitModel
import app.resources2.Logger
import app.reports.usecase.ReportsUnavailableCheck
import app.session3.ItemSyncStateUseCase
import app.session3.SessionFlagQueryUseCase
import app.session4.ResetSessionUseCase
import app.session4.SessionLicenseCheckUseCase
import app.ui.unitcard.UnitCardEntryPoint
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import monitoring.AutofillEnabledCheck
import monitoring.AutofillMonitoringList
import session.ClearSessionUseCase
import session.EndSessionUseCase
import session.SessionAvailabilityCheck

/**
 * Use cases run through execute, and their Either results are split with either(left, right); an
 * empty left lambda means a failure is dropped.
 */
class MonitoringPresenter(
    private var getUnits: LoadUnitsWithStates,
    private var updateSessionItems: ItemSyncStateUseCase,
    private val areNewMonitoringItemsAvailable: AutofillEnabledCheck,
    private val subscriber: EventSubscriber,
    private val itemRepository: UnitRepository,
    private val appNavigator: ScreenRouter,
    private val intentNavigator: IntentNavigator,
    private val listenEvents: ItemStatePollingInteractor,
    private var analyticsPostEvent: AnalyticsPostEvent,
    private var isReportExecuting: ReportsUnavailableCheck,
    private var isNewUnitsAvailable: SessionStateInteractor,
    private var addNewUnits: LogoutUseCase,
    private var clearNewUnits: ClearSessionData,
    private val addUnitsIfMonitoringListIsEmpty: AutofillMonitoringList,
    private val isHostingMonitoringMode: SessionFlagQueryUseCase,
    private val updateMonitoringUnits: SyncUnitStates,
    private val sessionRepository: SessionStore,
    private val isPromoForMonitoringListSwipeRequired: SessionLicenseCheckUseCase,
    private val hidePromoForMonitoringListSwipe: ResetSessionUseCase,
    private val isPromoForCustomizableUnitCardRequired: SessionAvailabilityCheck,
    private val hidePromoForCustomizableUnitCard: ClearSessionUseCase,
    private val skipPromoForCustomizableUnitCard: EndSessionUseCase,
) : BasePresenter<UnitsListView>(subscriber), UnitsListPresenter {

    /**
     * Ids in the order of the map last passed to showUnits; deleteUnit builds its state map from
     * them, so they stay empty until a load succeeds.
     */
    private var unitList: List<Long> = listOf()
    /**
     * Empty until loadOrRefreshUnits subscribes; destroy unsubscribes with this key.
     */
    private var subscriptionKey = ""
    /**
     * Size of the last shown map; trackSearch only posts its event when this is non-zero.
     */
    private var unitCount = 0
    /**
     * True until the first loadUnits or markFirstLaunchDone, so only the first sync is configured
     * as forced.
     */
    private var firstLaunch = true

    /**
     * Sent with every unit-state update in updateMonitoring; nothing in this class assigns it, so
     * it stays false unless it is set from outside.
     */
    internal var monitoringHosting = false


    private fun withView(action: UnitsListView.() -> Unit) = super.withView { it.action() }

    // The list has no use for the host's lifecycle calls; the presenter is released in destroy()
    override fun onRefresh() = Unit
    override fun onPause() = Unit
    override fun onStart() = Unit
    override fun onStop() = Unit
    override fun onResume() = Unit
    override fun onDetach() = Unit
    override fun onDestroy() = Unit

    /**
     * The base attach runs first so the view callbacks from the checks below have a view to act
     * on; checkNewUnits also subscribes to UNIT_CREATED.
     */
    override fun attachView(view: UnitsListView) {
        super.attachView(view)
        checkSwipePromo()
        checkCustomizablePromo()
        checkNewUnits()
        observeMonitoringHosting()
    }

    private fun checkCustomizablePromo() {
        // A failed check is ignored; only a true result calls showError.
        isPromoForCustomizableUnitCardRequired.execute {
            it.either({}) { required ->
                withView {
                    if (required) showError()
                }
            }
        }
    }

    private fun checkSwipePromo() {
        isPromoForMonitoringListSwipeRequired.execute {
            // Failures are ignored; the success value goes to a FlagToggleAction built with this
            // presenter.
            it.either({}, FlagToggleAction(this))
        }
    }

    private fun checkNewUnits() {
        // Runs the check with checkViewLaunched as its callback, then subscribes to UNIT_CREATED,
        // so each created unit repeats this method.
        isNewUnitsAvailable.execute(
            ::checkViewLaunched
        )
        subscribeUnitCreated()
    }

    private fun subscribeUnitCreated() {
        subscribeToEvent(EventType.UNIT_CREATED) {
            checkNewUnits()
        }
    }

    /**
     * hideKeyboard is called only on a successful true result; false or a failure does nothing.
     */
    private fun checkViewLaunched(it: Either<Failure, Boolean>) {
        it.either({}) {
            if (it) withView {
                hideKeyboard()
            }
        }
    }

    override fun onSkipPromo() {
        // The result goes to UnitsDeleteIgnoreHandler.
        skipPromoForCustomizableUnitCard.execute(UnitsDeleteIgnoreHandler)
    }

    override fun openPromo() {
        appNavigator.openAnalytics(UnitCardEntryPoint.CAME_FROM_PROMO)
    }

    override fun loadUnits(withLoading: Boolean) {
        // Set first so that a retry always reloads with the spinner shown.
        retryAction = { loadUnits(true) }
        if (withLoading) withView {
            showLoading(this)
        }
        // For example, the first loadUnits(false) shows no spinner and configures forced = true;
        // every later call configures forced = false.
        updateSessionItems.configure(
            visible = true,
            forced = firstLaunch
        ).execute {
            it.either(
                UpdateFailureHandler(this),
                UpdateSuccessHandler(this)
            )
        }
        // The flag is cleared right after execute is started, so a failed first sync does not make
        // the next call forced.
        firstLaunch = false
    }

    override fun destroy() {
        super.destroy()
        // Drops the UNIT_UPDATE subscription made by loadOrRefreshUnits after the base presenter
        // is released.
        subscriber.unsubscribe(subscriptionKey)
    }

    override fun deleteUnit(unitId: Long) {
        // Marks every known id true and the given id false. For example, unitList [1, 2, 3] with
        // deleteUnit(2) gives {1=true, 2=false, 3=true}; an unknown id is added as false.
        val units = unitList.map { it to true }.toMap().toMutableMap()
        units[unitId] = false
        updateMonitoring(units)
    }

    override fun clearSearch() {
        addNewUnits.execute { }
    }

    override fun observeMonitoringHosting() {
        isHostingMonitoringMode.execute {
            // Failures are ignored; the success value goes to a CheckedViewAction built with this
            // presenter.
            it.either({}, CheckedViewAction(this))
        }
    }

    override fun onUnitSelected(unit: UnitModel) {
        appNavigator.openUnitEditor(unit)
    }

    override fun onSearchQueryChanged(coordinates: String) {
        // Posts COPY_COORDINATES without waiting for its result, then copies the given string to
        // the clipboard.
        analyticsPostEvent.setEvent(
            AnalyticsEvent("unit_menu", "type", "COPY_COORDINATES")
        ).execute {}
        intentNavigator.copyToClipboard(coordinates)
    }

    override fun updateUnitOrder(id: LongArray) {
        appNavigator.openUnitIds(id)
    }

    override fun onClearNewUnitsClicked() {
        clearNewUnits.execute { }
    }

    private fun loadMonitoringUnits() {
        // Failure goes to itemsFailure and the unit-to-state map goes to itemsSuccess.
        getUnits.execute { it.either(::itemsFailure, ::itemsSuccess) }
    }

    override fun executeCommand(unitId: Long, name: String, unit: UnitModel?) {
        appNavigator.openUnitDetails(unitId, name, false, unit)
    }

    fun markFirstLaunchDone() {
        firstLaunch = false
    }

    /**
     * openMapsApp runs only through withView, so it depends on the view the base provides.
     */
    override fun updateLocation(lat: Double?, lng: Double?) = withView {
        openMapsApp(lat, lng, this)
    }

    private fun itemsFailure(failure: Failure) {
        // The list already shown stays as it is; only the refresh indicator is stopped.
        Logger.log("Could not load monitoring units")
        withView {
            setRefreshing(false)
        }
    }

    private fun itemsSuccess(list: Map<AppUnit, UnitState?>) {
        // Cases: a non-empty map is always shown; an empty map is shown only when the check
        // returns false; an empty map with true, or a failed check, leaves the view untouched.
        areNewMonitoringItemsAvailable.setShowAll(true).execute {
            it.either(
                {},
                {
                    // An empty list is shown only when no new monitoring items are pending
                    if (list.isEmpty() && !it) {
                        showUnits(list)
                    } else if (!list.isEmpty()) {
                        showUnits(list)
                    }
                }
            )
        }
    }

    private fun showUnits(list: Map<AppUnit, UnitState?>) {
        // Ids and count are stored before rendering so deleteUnit and trackSearch see the latest
        // list.
        unitList = list.map { it.key.id }
        unitCount = list.size
        // Autofill is enabled only when the shown map is empty; its result is ignored.
        addUnitsIfMonitoringListIsEmpty.setAutofillEnabled(list.isEmpty()).execute { }
        withView {
            renderUnits(list, this)
        }
    }

    /**
     * Passes on isUnavailable directly, so reports count as enabled when that check returns true.
     */
    override fun isReportsEnabled() = isReportExecuting.isUnavailable()

    override fun removeUnits(unitsList: List<Long>) {
        // Posts REPORT_FROM_MENU, then opens the root screen with the given ids.
        analyticsPostEvent.setEvent(
            AnalyticsEvent("unit_menu", "type", "REPORT_FROM_MENU")
        ).execute(UnitsSyncIgnoreHandler)
        appNavigator.showRootWithItems(unitsList)
    }

    override fun onHideSwipePromo() {
        hidePromoForMonitoringListSwipe.execute { }
    }

    override fun onHideCustomizablePromo() {
        hidePromoForCustomizableUnitCard.execute { }
    }

    override fun trackSearch() {
        // For example, with unitCount 5 and a guest session, the guest flag is cleared and a
        // search event labelled rangeLabel(5) is posted; because the flag is cleared, later calls
        // post nothing.
        if (unitCount != 0 && sessionRepository.isGuest()) {
            sessionRepository.setGuest(false)
            analyticsPostEvent.setEvent(
                AnalyticsEvent("search", "units", rangeLabel(unitCount))
            ).execute(UnitsSaveIgnoreHandler)
        }
    }

    private fun renderUnits(
        units: Map<AppUnit, UnitState?>,
        view: UnitsListView,
    ) = with(view) {
        // Each unit is mapped with its state, which may be null, and then sorted; the refresh
        // indicator is stopped after the list is set.
        showUnits(units.map { it.key.toUnitModelWithState(it.value) }.sortUnits())
        setRefreshing(false)
    }

    // The first call starts listening for unit updates; later calls reload directly
    internal fun loadOrRefreshUnits() {
        if (subscriptionKey.isEmpty()) {
            // The first call does not load; units arrive on the first UNIT_UPDATE event after
            // polling is started here.
            listenEvents.withSettings(true).execute()
            subscriptionKey = subscriber.subscribe(EventType.UNIT_UPDATE) {
                loadMonitoringUnits()
            }
        } else {
            loadMonitoringUnits()
        }
    }

    private fun updateMonitoring(units: Map<Long, Boolean>) {
        // Posts list_swipe, then sends the full state map with the current monitoringHosting
        // value.
        analyticsPostEvent.setEvent(
            AnalyticsEvent("list_swipe")
        ).execute(UnitsRefreshIgnoreHandler)
        updateMonitoringUnits.setUnitStates(units, monitoringHosting)
            .execute(UnitsClearIgnoreHandler)
    }

    private fun showLoading(view: UnitsListView) {
        view.setRefreshing(true)
    }

    private fun openMapsApp(lat: Double?, lng: Double?, view: UnitsListView) {
        // If either coordinate is null, no event is posted and no location is shown.
        if (lat == null || lng == null) return
        analyticsPostEvent.setEvent(
            AnalyticsEvent("unit_menu", "type", "OPEN_MAPS_APP")
        ).execute(UnitsLoadIgnoreHandler)
        view.showLocation(lat, lng)
    }
}
