/*
 * Shows one unit on a screen driven by Conductor routers: a toolbar, a map held by a MapController
 * in a child router, and a sliding-up panel with a Compose card as its header and a tabbed
 * ViewPager below it. The presenter pushes data in through the view callbacks (showUnit,
 * showUnits, drawEventTrack, showSpeeding, setZoomRange). The map controller calls back through
 * the listeners registered in onCreateView. The shared flags mapMode, centerOnUnit,
 * pendingCardOpen, mapFocusPending and mapReady decide whether the map shows unit markers or an
 * event, and when the camera recenters. onCreateView must run before any callback that touches
 * binding or unitMapController, and showUnits builds no markers until onDismiss sets mapReady.
 */
package app.units

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.viewpager.widget.ViewPager
import app.appupdate.BaseFragment
import app.appupdate.BaseView
import app.binding.UnitControllerBinding
import app.cluster.Cluster
import app.command.SendCommandFragment
import app.core.NaturalOrderComparator
import app.format.getColorCompat
import app.format.showNavigationAppsChooser
import app.map.ClusterUnitsFragment
import app.map.MapController
import app.map.OnDismissListener
import app.map.OnMapLoadedListener
import app.map.OnReadyListener
import app.map.OnVisibilityListener
import app.map.ValueCallback
import app.map.model.EventMarkerWrapper
import app.map.model.UnitMarker
import app.model.Bookmark
import app.model.UnitModel
import calendar.UnitHistoryFragment.TripDrawListener
import app.ui.notice.showUnitInfoMenu
import app.unitcard2.UnitCardViewModel
import com.bluelinelabs.conductor.RouterTransaction
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayoutWithHeader
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import java.util.Locale

/**
 * Takes the unit id, its name and an optional preloaded model; a null model just skips the initial
 * card binding in onCreateView.
 */
class UnitDetailsFragment(
    private var unitId: Long,
    private var unitName: String?,
    private var initialUnit: UnitModel?
) : BaseFragment<UnitMapView, UnitPresenter, NoOpUnitCallbacks>(), UnitMapView,
    OnDismissListener, ValueCallback, OnReadyListener, OnMapLoadedListener,
    OnVisibilityListener, ClusterUnitsFragment.UnitSelectionListener,
    TripDrawListener {

        /**
         * Writes the constructor values into args under "UnitId", "UnitName" and "unit", the same
         * keys the Bundle constructor reads, so the keys must stay in step.
         */
        init{
            args.apply {
                putLong("UnitId", unitId)
                putString("UnitName", unitName)
                putParcelable("unit", initialUnit)
            }
        }

        /**
         * Rebuilds the fragment from a saved args Bundle using the keys written in init.
         */
        constructor(args: Bundle) : this(
            args.getLong("UnitId"), args.getString("UnitName"), args.getParcelable<UnitModel>("unit")
        )
    companion object

    private lateinit var binding: UnitControllerBinding
    /**
     * Card view model taken from appComponent in onCreateView; while it is null, bindUnitCompose
     * still updates the title but sets no card content.
     */
    private var statusRenderer: UnitCardViewModel? = null
    /**
     * Set by showUnit; showUnits picks setUnitMarkers when this is null and removeUnitMarkers
     * otherwise, and setRefreshing shows no menu until it is set.
     */
    private var unitModel: UnitModel? = null
    private var unitEvent: UnitEvent?=null
    /**
     * Makes the next selectUnit center the camera on the unit; it is cleared after one centering
     * and set again by updateUnit and by a tap on the card.
     */
    private var centerOnUnit = true
    /**
     * Set by onReady and cleared by onMapLoaded or a card tap; while it is true, showUnits and
     * selecting tab 0 do not select or focus the unit.
     */
    private var pendingCardOpen = false
    /**
     * Set by onReady while tab 1 is shown; while tab 1 is current and this is set, the panel
     * layout listener skips redrawEventMarker.
     */
    private var mapFocusPending = false
    /**
     * Turned true only in onDismiss; before that, showUnits stops before building markers and
     * focusSelectedUnit does nothing.
     */
    private var mapReady = false
    private var firstLoad = true
    /**
     * hasCommands and hasReportTemplates come from the matching unit in showUnits and decide which
     * entries the info menu enables.
     */
    private var hasCommands = false
    private var hasReportTemplates = false
    private lateinit var unitMapController: MapController
    /**
     * Marker for unitId from the last showUnits pass that found it, reused whenever the camera
     * returns to the unit.
     */
    private var selectedMapItem: UnitMarker? = null
    /**
     * eventMapItem holds the marker drawn by drawEventTrack; lastEventMapItem holds the speeding
     * start marker from showSpeeding, the only one removeEventMarker clears.
     */
    private var eventMapItem: EventMarkerWrapper? = null
    private var lastEventMapItem: EventMarkerWrapper? = null

    private var tabAdapter: UnitTabsAdapter? = null
    /**
     * Set by onRefresh and consumed by the next setZoomRange, which then calls setActive(true).
     */
    private var refreshPending = false
    /**
     * False while an event is drawn, which makes showUnits return before touching markers; turning
     * it back on puts every tab controller into its loading state.
     */
    var mapMode = true
        set(enable) {
            field = enable
            if (enable) {
                tabAdapter?.controllers?.values?.forEach { (it as UnitHistoryView).showLoading() }
            }
        }

    /**
     * Recorded by onTrackingChanged; onMapLoaded resets the location button only when this was
     * true.
     */
    private var wasSliderOpen = false
    /**
     * Index of the ViewPager page, updated in onPageSelected; tab 0 is the one that switches back
     * to map mode.
     */
    var currentTab = 0

    /**
     * Writes the new id into args first, because setActive(true) at the end reads the id from args
     * when asking the presenter for the unit; every tab controller is also told about the new
     * unit.
     */
    private fun updateUnit(id: Long, name: String) {
        args.apply {
            putLong("UnitId", id)
            putString("UnitName", name)
        }
        centerOnUnit = true
        unitId = id
        unitName = name
        binding.toolbar.title = name
        tabAdapter?.let { adapter ->
            adapter.controllers?.values?.forEach { (it as UnitHistoryView).onUnitSelected(id, name) }
        }
        setActive(true)
    }

    /**
     * Hands the coordinates to showNavigationAppsChooser instead of moving the map; the activity
     * is passed as null when it is not a MainActivity.
     */
    override fun moveCamera(lat: Double, lon: Double) {
        showNavigationAppsChooser(activity as? MainActivity, lat, lon, 0)
    }

    /**
     * Called by ClusterUnitsFragment after a pick; it restores the bottom map padding to the panel
     * height, and a null id leaves the current unit unchanged.
     */
    override fun onUnitSelected(unitId: Long?, unitName: String) {
        if (view == null) return
        unitMapController.setMapPadding(0, 0, 0, binding.slidingUpPanel.height)
        unitId?.let { updateUnit(it, unitName) }
    }

    /**
     * Forwards the retry straight to presenter.onCloseRequested.
     */
    override fun onRetry() {
        presenter.onCloseRequested()
    }

    /**
     * Opens the unit info menu on the toolbar after calling presenter.onBackPressed. Report
     * creation is offered only when templates exist and enable is false, and position entries only
     * when the model has a position.
     */
    override fun setRefreshing(enable: Boolean) {
        val model = unitModel ?: return
        presenter.onBackPressed()
        showUnitInfoMenu(binding.toolbar, hasCommands, hasReportTemplates && !enable, model.position != null) { item ->
            if (item.itemId == R.id.itemEditUnit) {
                unitModel?.let { presenter.onUnitChanged(it) }
            }
            if (item.itemId == R.id.itemSendCommand) {
                (activity as? MainActivity)?.pushController(SendCommandFragment(longArrayOf(unitId)))
                setActive(false)
            }
            if (item.itemId == R.id.copyCoordinates) {
                val lat = unitModel?.position?.latitude
                val log = unitModel?.position?.longitude
                // Locale.US keeps a dot as the decimal separator; for example 52.52 and 13.404954
                // become "52.5200000, 13.4049540" before going to presenter.onFilterChanged.
                val coordinates = String.format(Locale.US, "%.7f, %.7f", lat, log)
                presenter.onFilterChanged(coordinates)
            }
            if (item.itemId == R.id.itemShareLocation) {
                presenter.onUnitsSelected(longArrayOf(unitId))
            }
            if (item.itemId == R.id.itemNavigationApps) {
                val lat = unitModel?.position?.latitude
                val lng = unitModel?.position?.longitude
                presenter.onLocationPicked(lat, lng)
            }
            if (item.itemId == R.id.itemMakeReport) {
                presenter.onUnitIdsSelected(listOf(unitId))
            }
            // Returning true marks every menu click as handled, matched or not.
            true
        }
    }

    /**
     * Leaves map mode so showUnits stops redrawing unit markers, and hides both earlier event
     * markers before drawing this one. Only events with type above -2 get a marker.
     */
    override fun drawEventTrack(event: UnitEvent) {
        val openedBeforeMapInteraction = collapseIfFullyOpened()

        unitEvent = event
        mapFocusPending = false
        mapMode = false
        eventMapItem?.let {
            unitMapController.hideEvent(it)
            eventMapItem = null
        }
        removeEventMarker()

        if (event.type > -2) {
            val marker = unitMapController.createEventMarker(event)
            eventMapItem = marker
            marker?.let { wrapper ->
                unitMapController.showEvent(wrapper)
                // Waits 500 ms when the panel was just collapsed from FullyOpened, giving its
                // layout change, which resets map padding, time to land before centering;
                // otherwise it waits 1 ms.
                Handler().postDelayed(
                    { unitMapController.centerOnEvent(wrapper) },
                    if (openedBeforeMapInteraction) 500L else 1L
                )
            }
        }
    }

    /**
     * Cluster values open a list of the cluster's units, UnitMarker values switch straight to that
     * unit, and any other value is ignored; it does nothing once the view or resources are gone.
     */
    override fun onValueReceived(value: Any?) {
        val v = view ?: return
        val r = resources ?: return
        when {
            value is Cluster<*> -> {
                val bookmarks = value.items.map { Bookmark(it.id, it.name, it.url) }

                val itemHeight = r.getDimension(R.dimen.default_list_item_height)
                // Example: view 1000 px, minimum map 300 px, item 100 px gives 700 px and 7
                // visible rows; with 3 units it shrinks by 4 rows to 300 px, and the panel never
                // gets smaller than its current height.
                var availableHeight = v.height - r.getDimension(R.dimen.min_visible_map_height).toInt()

                // shrink the panel when all items fit into the available space
                val visibleItems = availableHeight / itemHeight
                if (visibleItems > value.items.size) {
                    availableHeight -= ((visibleItems - value.items.size) * itemHeight).toInt()
                }
                val desiredHeight = maxOf(binding.slidingUpPanel.height, availableHeight)


                unitMapController.setMapPadding(0, 0, 0, desiredHeight)


                // Selects the cluster's first marker without centering, then lists the units in
                // natural order (for example "Unit 2" before "Unit 10") with this fragment as the
                // listener that gets the pick.
                unitMapController.selectUnit(value.items[0] as UnitMarker, false)
                val sortedBookmarks = bookmarks.sortedWith { l, r -> NaturalOrderComparator().compare(l.name, r.name) }
                router.pushController(RouterTransaction.with(ClusterUnitsFragment(sortedBookmarks.toTypedArray(), this))
                    .pushChangeHandler(FadeChangeHandler(false))
                    .popChangeHandler(FadeChangeHandler(true)))
            }

            value is UnitMarker -> { updateUnit(value.id, value.name) }
        }
    }

    override fun createPresenter(): UnitPresenter {
        return appComponent.unitPresenter()
    }

    override fun createViewState(): NoOpUnitCallbacks {
        return NoOpUnitCallbacks()
    }

    /**
     * Does nothing once the view is gone; otherwise it keeps the model for showUnits and the menu,
     * and redraws the card.
     */
    override fun showUnit(unit: UnitModel) {
        if (view == null) return
        unitModel = unit
        bindUnitCompose(binding.composeView, unit)
    }

    /**
     * Starts the view model's loads for card configuration, addresses and geofences around the
     * unit's position before setting the Compose content, then copies the unit's name into args
     * and the toolbar title.
     */
    private fun bindUnitCompose(composeView: ComposeView, unit: UnitModel) {
        if (view == null) return
        statusRenderer?.let { renderer ->
            with(renderer) {
                loadUnitCardConfiguration()
                loadAddresses(unit.id, unit.position)
                loadGeoFences(unit.id, unit.position)
                composeView.setContent {
                    UnitViewWrapper(this@with,unit)()
                }
            }
        }
        unitName = unit.name
        args.putString("UnitName",unit.name)
        binding.toolbar.title = unit.name
    }

    // the router's call on the card it shows: restore the card's tab and panel, then activate it (setZoomRange)
    override fun setLoading(loading: Boolean) = onRefresh(loading)

    /**
     * The pending value is not used: it always asks the presenter to close and marks
     * refreshPending, so the next setZoomRange reactivates the screen.
     */
    override fun onRefresh(pending: Boolean) {
        presenter.onCloseRequested()
        refreshPending = true
    }

    /**
     * The end event goes through drawEventTrack, which also leaves map mode, while the start event
     * gets its own marker in lastEventMapItem; both markers stay on the map.
     */
    override fun showSpeeding(start: UnitEvent?, end: UnitEvent?) {
        val openedBeforeMapInteraction = collapseIfFullyOpened()
        mapFocusPending = false
        removeEventMarker()
        end?.let { drawEventTrack(it) }
        if (start != null && start.type > -2) {
            val wrapper = unitMapController.createEventMarker(start)
            lastEventMapItem = wrapper
            wrapper?.let {
                unitMapController.showEvent(it)
                Handler().postDelayed(
                    { unitMapController.centerOnEvent(it) },
                    if (openedBeforeMapInteraction) 500L else 1L
                )
            }
        }
    }

    /**
     * current is a page index and maximum a PanelState ordinal, the same pair handleBack passes to
     * presenter.onRangeChanged; for example (1, 2) selects the second tab and opens the panel
     * fully. The ordinal must be 0 to 2.
     */
    override fun setZoomRange(current: Int, maximum: Int) {
        if (view == null) return
        binding.viewPager.currentItem = current
        // The panel state and button tints are applied in a post, after the pending layout pass.
        view?.post {
            binding.slidingUpLayout.setInitialState(
                SlidingUpLayoutWithHeader.PanelState.values()[maximum]
            )
            updateButtonTint(binding.slidingUpLayout.getState())
        }
        if (refreshPending) {
            setActive(true)
            refreshPending = false
        }
    }

    override fun showUnits(units: List<UnitModel>) {
        // Notifies the presenter on every call, before the map mode check.
        presenter.onUnitRemoved(unitId)
        if (!mapMode) return
        eventMapItem?.let {
            unitMapController.hideEvent(it)
            eventMapItem = null
        }
        removeEventMarker()

        val unitList = units
        // The command and report flags are taken even before the map is ready, so the info menu
        // can use them early.
        unitList.find { it.id == unitId }?.let {
            hasCommands = it.hasCommands
            hasReportTemplates = it.hasReportTemplates
        }

        if (!mapReady) return

        try {
            val markers: MutableList<UnitMarker> = ArrayList()
            for (model in unitList) {
                val selected = model.id == unitId
                val marker = unitMapController.createUnitMarker(model, selected)
                if (marker != null) {
                    markers.add(marker)
                }
            }
            markers.find { it.id == unitId }?.isSelected = true
            // Example: with three units and no match for unitId on the first load, every marker is
            // added and the method returns; a single list entry that is not this unit clears the
            // map.
            if (unitModel == null) {
                unitMapController.setUnitMarkers(markers)
            } else {
                unitMapController.removeUnitMarkers(markers)
            }

            selectedMapItem = markers.find { it.id == unitId }
            selectedMapItem?.let {
                if (!pendingCardOpen) {
                    unitMapController.selectUnit(it, centerOnUnit)
                    centerOnUnit = false
                }
            } ?: run {
                if (unitList.size > 1 && firstLoad) {
                    firstLoad = false
                    if (mapReady) {
                        unitMapController.addUnitMarkers(markers)
                        return
                    }
                }
                if (unitList.size == 1) unitMapController.clearMap()
            }
        } catch (e: Exception) {
            // Any exception while building or selecting markers goes to the presenter as a message
            // instead of being thrown.
            presenter.onMessageReceived(e.message)
        }
    }

    override fun onTrackingChanged(opened: Boolean) {
        wasSliderOpen = opened
        unitMapController.setMenuButtonVisible(opened)
    }

    /**
     * Passes the state to the map container's top controller when it is a BaseView. When attached
     * to an activity it restores the tab selection and requests the unit from args, or detaches
     * the tab views and asks the presenter to refresh.
     */
    override fun setActive(active: Boolean) {
        if (view != null) {
            getChildRouter(binding.mapContainer).apply {
                if(!backstack.isEmpty()){
                    val last = backstack.last().controller
                    if(last is BaseView)(last as BaseView).setActive(active)
                }
            }
        }
        if (activity != null) {
            if (active) {
                tabAdapter?.updateSelection(currentTab)
                presenter.onUnitIdSelected(args.getLong("UnitId"))
            } else {
                tabAdapter?.detachViews()
                presenter.onRefresh()
            }
        }
    }

    /**
     * The binding is inflated each time a view is built, but tabAdapter is made once per fragment
     * instance and reused, with two pages kept in saved state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = UnitControllerBinding.inflate(inflater, container, false)
        statusRenderer = appComponent.unitCardViewModel()

        if (tabAdapter == null) {
            tabAdapter = UnitTabsAdapter(this)
            tabAdapter?.setMaxPagesToStateSave(2)
        }


        with(binding) {
            toolbar.inflateMenu(R.menu.unit_tabbar_info_menu)

                setupPager()
                toolbar.title = unitName
                toolbar.setNavigationOnClickListener {
                    activity?.onBackPressed()
                }

                // Every toolbar menu click calls presenter.onMapCleared; the full info menu comes
                // from setRefreshing.
                toolbar.setOnMenuItemClickListener {
                    presenter.onMapCleared()
                    true
                }



            // setPopsLastView(false) keeps the map as the root, and the MapController is created
            // only when the router has no root, so a rebuilt view reuses it through its tag.
            val r = getChildRouter(mapContainer).setPopsLastView(false)

            if (!r.hasRootController()) {
                r.setRoot(
                    RouterTransaction.with(MapController(false)).tag("UnitMapController")
                )
            }

            unitMapController = r.getControllerWithTag("UnitMapController") as MapController
            r.rebindIfNeeded()

            // The fragment registers itself for map readiness, unit selection, overlay, settings
            // and tracking callbacks, which arrive as onReady, onValueReceived, onDismiss,
            // onMapLoaded and onTrackingChanged.
            unitMapController.apply {
                setMapReadyListener(this@UnitDetailsFragment)
                setUnitSelectionListener(this@UnitDetailsFragment)
                setOverlayListener(this@UnitDetailsFragment)
                setSettingsListener(this@UnitDetailsFragment)
                setTrackingListener(this@UnitDetailsFragment)
            }

            slidingUpLayout.setHeaderView(binding.composeView)


            // Runs only when the panel bounds change; top 1200 and bottom 1800 set a 600 px bottom
            // map padding. It then reselects the unit in map mode, or recenters the event unless
            // tab 1 is waiting on mapFocusPending.
            slidingUpPanel.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if(oldLeft != left || oldRight != right || oldTop != top || oldBottom != bottom){
                    unitMapController.setMapPadding(0, 0, 0, bottom - top)
                    updateButtonTint(slidingUpLayout.getState())
                    if (mapMode) {
                        selectedMapItem?.let {
                            unitMapController.selectUnit(it, centerOnUnit)
                            if (centerOnUnit) centerOnUnit = false
                        }
                    } else if (!(currentTab == 1 && mapFocusPending)) {
                        redrawEventMarker()
                    }
                }
            }

            // A tap on the card returns the map to the unit, re-entering map mode if an event was
            // shown. After onReady it also completes the pending card open, which onMapLoaded
            // otherwise completes with "button".
            composeView.setOnClickListener {
                collapseIfFullyOpened()
                centerOnUnit = true
                if (mapMode) {
                    selectedMapItem?.let {
                        unitMapController.selectUnit(it, centerOnUnit)
                        if (centerOnUnit) centerOnUnit = false
                    }
                } else {
                    mapMode = true
                    setActive(true)
                }
                if (pendingCardOpen) {
                    pendingCardOpen = false
                    unitMapController.setMenuButtonVisible(false)
                    focusSelectedUnit()
                    presenter.onSearchQueryChanged("card")
                }
            }

            // Steps the panel one state down; from ordinal 0 there is no lower state, matching the
            // greyed down icon in Closed.
            down.setOnClickListener {
                val next = slidingUpLayout.getState().ordinal - 1
                if (next >= 0) {
                    slidingUpLayout.setState(SlidingUpLayoutWithHeader.PanelState.values()[next])
                }
            }

            // Steps the panel one state up to at most ordinal 2, matching the greyed up icon in
            // FullyOpened.
            up.setOnClickListener {
                val next = slidingUpLayout.getState().ordinal + 1
                if (next <= 2) {
                    slidingUpLayout.setState(SlidingUpLayoutWithHeader.PanelState.values()[next])
                }
            }
        }

        // The card is filled from the constructor model as soon as the binding exists, before the
        // presenter calls showUnit.
        initialUnit?.let { bindUnitCompose(binding.composeView, it) }

        return binding.root
    }
    private fun UnitControllerBinding.setupPager(){
        viewPager.adapter = tabAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            // Leaving for tab 0 resets tab 1 to its empty state and clears mapFocusPending; every
            // page change reports the tab with panel ordinal 1 to the presenter.
            override fun onPageSelected(position: Int) {
                currentTab = position
                if (currentTab == 0) {
                    (tabAdapter?.controllers?.get(1) as? UnitHistoryView)?.showEmptyState2()
                    mapFocusPending = false
                }
                presenter.onRangeChanged(position, 1)
                tabAdapter?.updateSelection(position)
                // Focuses the unit on tab 0 only when no card open is pending, then refreshes the
                // pages and returns to map mode if an event was shown.
                if (position == 0 && !pendingCardOpen) {
                    focusSelectedUnit()
                }
                viewPager.adapter?.notifyDataSetChanged()

                // switch back to map mode on the first tab
                if (position == 0 && !mapMode) {
                    mapMode = true
                    setActive(true)
                }
            }
        })

        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Returns true only when it has just moved the panel from FullyOpened to Opened; callers use
     * this to choose the 500 ms centering delay.
     */
    private fun collapseIfFullyOpened(): Boolean {
        if (view == null) return false
        if (binding.slidingUpLayout.getState() == SlidingUpLayoutWithHeader.PanelState.FullyOpened) {
            binding.slidingUpLayout.setInitialState(SlidingUpLayoutWithHeader.PanelState.Opened)
            return true
        }
        return false
    }

    /**
     * Prefers the speeding start marker over the event track marker when both exist.
     */
    private fun redrawEventMarker() {
        lastEventMapItem?.let { unitMapController.centerOnEvent(it) } ?: run {
            eventMapItem?.let { unitMapController.centerOnEvent(it) }
        }
    }

    /**
     * Always centers the camera, but only once the map is ready and a unit marker is known.
     */
    private fun focusSelectedUnit() {
        if (mapReady) {
            selectedMapItem?.let {
                unitMapController.selectUnit(it, true)
            }
        }
    }

    /**
     * Clears only the speeding start marker; callers hide eventMapItem separately where needed.
     */
    private fun removeEventMarker() {
        lastEventMapItem?.let {
            unitMapController.hideEvent(it)
            lastEventMapItem = null
        }
    }

    /**
     * Reports the current tab and panel ordinal to the presenter while the view exists, hides the
     * event marker, then falls back to the default back handling.
     */
    override fun handleBack(): Boolean {
        if (view != null) {
            presenter.onRangeChanged(currentTab, binding.slidingUpLayout.getState().ordinal)
        }
        eventMapItem?.let {
            unitMapController.hideEvent(it)
            eventMapItem = null
        }
        return super.handleBack()
    }

    /**
     * Opens the panel only on tab 0 and only from Closed, in a post so the layout is in place
     * first.
     */
    fun maybeOpenSlider() {
        if (view == null) return
        val index = binding.viewPager.currentItem
        if (index == 0 && binding.slidingUpLayout.getState() == SlidingUpLayoutWithHeader.PanelState.Closed) {
            binding.root.post {
                binding.slidingUpLayout.setInitialState(SlidingUpLayoutWithHeader.PanelState.Opened)
                updateButtonTint(binding.slidingUpLayout.getState())
            }
        }
    }

    /**
     * Tints the down button.
     */
    private fun setIconTint(color: Int) {
        binding.down.setColorFilter(color)
    }

    /**
     * Tints the up button.
     */
    private fun setSecondaryIconTint(color: Int) {
        binding.up.setColorFilter(color)
    }

    /**
     * Greys out whichever button cannot move the panel further; a null or any other state leaves
     * the tints as they are.
     */
    private fun updateButtonTint(state: SlidingUpLayoutWithHeader.PanelState?) {
        val ctx = binding.root.context
        when (state) {
            SlidingUpLayoutWithHeader.PanelState.Closed -> {
                setIconTint(ctx.getColorCompat(R.color.icon_disabled))
                setSecondaryIconTint(ctx.getColorCompat(R.color.icon_default))
            }

            SlidingUpLayoutWithHeader.PanelState.Opened -> {
                setIconTint(ctx.getColorCompat(R.color.icon_default))
                setSecondaryIconTint(ctx.getColorCompat(R.color.icon_default))
            }

            SlidingUpLayoutWithHeader.PanelState.FullyOpened -> {
                setIconTint(ctx.getColorCompat(R.color.icon_default))
                setSecondaryIconTint(ctx.getColorCompat(R.color.icon_disabled))
            }

            else -> {}
        }
    }


    /**
     * Marks a card open as pending and shows the map menu button; on tab 1 it also sets
     * mapFocusPending so the layout listener leaves the event camera alone.
     */
    override fun onReady() {
        pendingCardOpen = true
        unitMapController.setMenuButtonVisible(true)
        if (currentTab == 1) {
            if (!mapFocusPending) mapFocusPending = true
        }
    }

    /**
     * Restores the bottom padding and map controls, centers the stored marker only on the first
     * call, then sets mapReady so showUnits starts building markers, and notifies the presenter
     * with the unit id.
     */
    override fun onDismiss() {
        if (view == null) return
        unitMapController.setMapPadding(0, 0, 0, binding.slidingUpPanel.height)
        unitMapController.setIndoorEnabled(true)
        unitMapController.setTopControlsVisible(true)
        if (!mapReady && selectedMapItem != null) {
            unitMapController.selectUnit(selectedMapItem!!, true)
        }
        unitMapController.setAddressVisible(false)
        mapReady = true
        presenter.onTimeSelected(unitId)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Flushes the presenter after every attach, once the base class has attached.
        presenter.flush()
    }

    /**
     * Ends the pending card open started by onReady: it resets the location button if the slider
     * was open, focuses the unit, hides the menu button and notifies the presenter with "button".
     */
    override fun onMapLoaded() {
        if (wasSliderOpen) unitMapController.resetLocationButton()
        pendingCardOpen = false
        wasSliderOpen = false
        focusSelectedUnit()
        unitMapController.setMenuButtonVisible(false)
        presenter.onSearchQueryChanged("button")
    }

}
