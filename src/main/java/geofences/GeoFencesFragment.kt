/*
 * Shows geofences and geofence groups in a two-page pager inside a sliding panel, above a map
 * controller hosted in a child router. The presenter drives the screen through the view callbacks,
 * and `currentTab` decides which list updates are applied. The selection fields remember the last
 * chosen item, so that panel movement can zoom to it again until the user moves the map. Map
 * padding comes from the panel's geometry plus an optional area-container height. The padding is
 * only recomputed from panel events after `setRefreshing(true)` has cleared `mapPositionPending`.
 */
package geofences

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.binding.GeofencesContentBinding
import app.format.SlidingPanelListener
import app.format.UnitFormatter
import app.format.hide
import app.format.setInvisible
import app.format.setOnDebouncedClickListener
import app.format.setViewsVisible
import app.format.show
import app.geofences.GeoFencesGroupModel
import app.model.GeoFenceWithVisibleState
import app.notification.type.Outcome
import app.ui.notice.SnackbarHelper
import com.bluelinelabs.conductor.RouterTransaction
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import app.appupdate.BasePresenterController
import app.appupdate.BaseMvpView
import app.appupdate.ControllerEvent
import app.appupdate.ControllerEventListener
import com.jalberix.bravaro.presentation.map.base.BaseMapController
import app.map.OnCameraChangeListener
import app.map.OnDismissListener
import com.jalberix.bravaro.presentation.support.views.SearchView
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout
import kotlin.math.max
import kotlin.math.min
import notifications.navigation.NotificationFlowController

class GeoFencesFragment :
    BasePresenterController<GeoFencesView, GeoFencesContract>(),
    GeoFencesView, OnDismissListener,
    GeoFencesListView {

    companion object {
        /**
         * Tag for the map controller in the child router; `setupMapController` finds an existing
         * controller by this tag instead of creating a second one.
         */
        private const val MAP_TAG = "GeoFencesMapController"
    }

    /**
     * Created only while null, so the same adapter is reused when the view is recreated.
     */
    private var pagerAdapter: GeoFencesPagerAdapter? = null

    /**
     * Assigned in `setupMapController` during `onCreateView`; every method that touches the map
     * relies on that having run first.
     */
    private lateinit var unitMapController: BaseMapController

    /**
     * False only after this controller zooms to an item; any camera change sets it back to true.
     * While it is false, panel state changes zoom to the selected item again.
     */
    private var userMovedMap: Boolean = false
    /**
     * When true, the next `selectTab` triggers one refresh and then clears it.
     */
    private var refreshPending: Boolean = false

    // 0 is the geofences tab, 1 is the groups tab
    private var currentTab = 0
    private var selectedGeoFence: GeoFenceDetails? = null
    /**
     * `onGeoFenceClick`, `onGroupSelected` and `onPageSelected` clear the other selections when
     * they set one, so panel callbacks zoom to at most one of these three.
     */
    private var selectedGeoFenceItem: GeoFenceWithVisibleState? = null
    private var selectedGroup: GeoFencesGroupModel? = null
    private var selectedUnitItem: GeoFenceWithVisibleState? = null

    /**
     * Set by `selectTab` to `index == 0`. When it is false, the next `onPageSelected` skips screen
     * tracking and sets it to true, so a page change caused by `selectTab(1)` is not tracked.
     */
    private var areaTabSelected: Boolean = false

    private lateinit var binding: GeofencesContentBinding

    /**
     * Replaced by `updateAccess` and emptied by `reloadGeoFences`.
     */
    private var resourceAccess: Map<Long, Boolean> = LinkedHashMap()

    /**
     * Lets the global layout listener act only on its first callback, even though the listener
     * stays registered.
     */
    private var firstLayoutPending: Boolean = true

    /**
     * While true, the panel listeners leave map padding alone. `setRefreshing(true)` clears it and
     * `setRefreshing(false)` sets it again.
     */
    private var mapPositionPending: Boolean = true

    /**
     * Shows a success snackbar only for a `NotificationFlowController` status event with outcome
     * SUCCESS; it reads `binding`, so the view must already have been created.
     */
    private val controllerListener = object : ControllerEventListener {
        override fun onControllerEvent(controllerEvent: ControllerEvent) {
            if (controllerEvent is NotificationFlowController.OnNotificationProcessingStatus) {
                if (controllerEvent.notificationProcessingStatus == Outcome.SUCCESS) {
                    val anchorView = binding.root
                    SnackbarHelper.showSnackbar(
                        anchorView,
                        getString(R.string.successfully_created),
                        R.color.background_success
                    )
                }
            }
        }
    }

    override fun getControllerEventListener(): ControllerEventListener {
        return controllerListener
    }

    override fun createPresenter(): GeoFencesPresenter {
        return appComponent.provideAddressPresenter()
    }

    /**
     * Starts observing tab counts, pushes zone visibility for the current tab, then marks the map
     * as user-moved so that panel changes do not re-zoom before an item is selected.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.observeTabCounts()
        onRefreshRequested(true)
        userMovedMap = true
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        super.onRestoreViewState(view, savedViewState)
        presenter.observeTabCounts()
    }

    /**
     * Does nothing for false; for true, zones are visible only on tab 1.
     */
    private fun onRefreshRequested(refresh: Boolean) {
        if (refresh) {
            presenter.setZoneVisibility(currentTab == 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedState: Bundle?
    ): View {
        binding = GeofencesContentBinding.inflate(inflater, container, false)

        // The map controller must exist before the pager and panel are set up, because their
        // listeners and `resetMapPadding` call `unitMapController`.
        setupMapController()
        setupViewPager()
        setupSlidingPanel()

        binding.createGeofenceButton.setOnDebouncedClickListener {
            refreshPageState()
        }

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryChanged(query: String) {
                val tempCurrentTab = binding.tabLayout.selectedTabPosition
                pagerAdapter?.filterPage(query, tempCurrentTab)
            }
        })

        // `setRefreshing(true)` here also clears `mapPositionPending`, so panel-driven padding
        // starts only after the first layout.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            if (firstLayoutPending) {
                setRefreshing(true)
                firstLayoutPending = false
            }
        }

        resetMapPadding()

        return binding.root
    }

    /**
     * Clears the search, then re-sorts the selected page using the map's current camera position.
     */
    private fun refreshPageState() {
        binding.searchView.clear()
        val tempCurrentTab = binding.tabLayout.selectedTabPosition
        pagerAdapter?.setItemSort(tempCurrentTab, unitMapController.getCameraPosition())
    }

    /**
     * Ignored when there is no view; otherwise it moves the pager, which fires `onPageSelected`,
     * and consumes a pending refresh.
     */
    override fun selectTab(index: Int) {
        if (view == null) return

        areaTabSelected = index == 0
        binding.viewPager.setCurrentItem(index)
        if (refreshPending) {
            setRefreshing(true)
            refreshPending = false
        }
    }

    /**
     * Top padding is the area-container height (or 0) and bottom padding is the visible panel
     * height.
     */
    private fun setMapPadding(height: Int, bottomPadding: Int) {
        unitMapController.setPadding(0, height, 0, bottomPadding)
    }

    /**
     * The root is created only when the router is empty, so after recreation the existing
     * controller is looked up by `MAP_TAG`. `setPopsLastView(false)` stops the router from popping
     * that root.
     */
    private fun setupMapController() {
        val router = getChildRouter(binding.mapContainer)
            .setPopsLastView(false)
        if (!router.hasRootController()) {
            val factory = BaseMapController(false, true)
            router.setRoot(RouterTransaction.with(factory).tag(MAP_TAG))
        }
        unitMapController = router.getControllerWithTag(MAP_TAG) as BaseMapController
        router.rebindIfNeeded()
        unitMapController.setGeofenceMode(true)
        unitMapController.setMapReadyListener(this)

        unitMapController.setCameraChangeListener(object : OnCameraChangeListener {
            override fun onCameraChanged(
                lat: Double,
                lng: Double,
                zoom: Float,
                tilt: Float
            ) {
                userMovedMap = true
            }
        })
    }

    /**
     * Padding is updated only when the panel's bounds actually change and positioning is no longer
     * pending. For example, top 800 and bottom 1400 give a bottom padding of 600.
     */
    private fun setupSlidingPanel() {
        binding.slidingUpPanel.addOnLayoutChangeListener(
            View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (right != oldRight || left != oldLeft || bottom != oldBottom || top != oldTop) {
                    val containerParams = binding.mapContainer.layoutParams
                    if (containerParams != null && !mapPositionPending) {
                        setMapPadding(computeContainerHeight(), bottom - top)
                    }
                }
            }
        )

        // During a slide, bottom padding is the panel bottom minus the reported top margin, e.g.
        // 1400 − 900 = 500. At most one selection is non-null, so at most one zoom runs.
        binding.slidingUpLayout.setMerginChangeListener(object : SlidingPanelListener {
            override fun onPanelStateChanged(topMerginDp: Int, state: SlidingUpLayout.PanelState) {
                val containerParams = binding.mapContainer.layoutParams
                if (containerParams != null && !mapPositionPending) {
                    val containerHeight = computeContainerHeight()
                    setMapPadding(
                        containerHeight,
                        binding.slidingUpPanel.bottom - topMerginDp
                    )

                    // `onGroupClick` and `showItemDetails` set `userMovedMap` to false, so
                    // re-zooming continues on later panel changes until the camera listener sets
                    // it to true again.
                    if (!userMovedMap) {
                        selectedGeoFenceItem?.let { onGroupClick(it) }
                        selectedGroup?.let { showItemDetails(it) }
                        selectedUnitItem?.let { onGroupClick(it) }
                    }
                }
            }
        })

        binding.slidingUpLayout.setOpenedStatePercent(0.5f)
        binding.slidingUpLayout.attachDragHandle(binding.handle)
        binding.slidingUpLayout.setUnusedState(SlidingUpLayout.PanelState.Closed)
        // The panel starts fully opened; item selection later changes the initial state to Opened.
        binding.slidingUpLayout.setInitialState(SlidingUpLayout.PanelState.FullyOpened)
    }

    /**
     * A new adapter starts on tab 0; an existing one keeps its state.
     */
    private fun setupViewPager() {
        if (pagerAdapter == null) {
            pagerAdapter = GeoFencesPagerAdapter(this)
                .also {
                    it.setSelectedTab(0)
                }
        }
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setEnableRestoreState(false)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // `currentTab` is updated first because the branches and presenter calls below read
            // it. Tab 1 drops the geofence-item selection and resets padding. Other tabs drop
            // group and unit selections and show the area box again if details were loaded.
            override fun onPageSelected(position: Int) {
                setCurrentTab(position)
                if (currentTab == 1) {
                    selectedGeoFenceItem = null
                    resetMapPadding()
                } else {
                    selectedGroup = null
                    selectedUnitItem = null
                    if (selectedGeoFence != null) {
                        binding.areaContainer.show()
                    }
                }
                presenter.setGeoFencesEnabled(currentTab == 1)

                binding.searchView.clear()
                // The adapter's selected tab changes 100 ms later, while the data-set refresh
                // below runs at once.
                binding.root.postDelayed(
                    { pagerAdapter?.setSelectedTab(position) },
                    100L
                )
                binding.viewPager.adapter?.notifyDataSetChanged()

                if (areaTabSelected) {
                    presenter.trackScreen("switch_geofences_view")
                } else {
                    areaTabSelected = true
                }
            }
        })
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    fun getSelectedGeoFence(): GeoFenceDetails? {
        return selectedGeoFence
    }

    fun getCurrentTab(): Int {
        return currentTab
    }

    /**
     * Hides the area box and sets top padding to zero, keeping the bottom padding equal to the
     * panel height.
     */
    private fun resetMapPadding() {
        if (view == null) return

        binding.areaContainer.hide()
        setMapPadding(0, binding.slidingUpPanel.bottom - binding.slidingUpPanel.top)
    }

    /**
     * Ignores `item`; it only clears the geofence-item selection and the area padding.
     */
    override fun showGroup(item: GeoFenceWithVisibleState?) {
        resetMapPadding()
        selectedGeoFenceItem = null
    }

    /**
     * With a count of 0, `formatSearchHint` strips the zero from the hint.
     */
    override fun showEmpty() {
        if (view == null) return

        setLoadingVisible(false)
        binding.searchView.setHint(formatSearchHint(0) ?: "")
        binding.slidingUpLayout.hide()
        binding.mapContainer.hide()
        binding.noGeofencesFoundTextView.show()
    }

    override fun showProgress() {

    }

    override fun showZones() {
        setLoadingVisible(true)
    }

    override fun hideProgress() {
        setLoadingVisible(false)
    }

    /**
     * The adapter flag is set even without a view. With a view and `isRefreshing` true, the call
     * is forwarded to the map router's top controller if it is a `BaseMvpView`, and map
     * positioning is unblocked.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        pagerAdapter?.setSearchActive(isRefreshing)
        if (view != null) {
            if (isRefreshing) {
                val childRouter = getChildRouter(binding.mapContainer)
                val backstack = childRouter.backstack

                if (backstack.isNotEmpty()) {
                    val topRouterTransaction = backstack.last()
                    val controller = topRouterTransaction.controller

                    if (controller is BaseMvpView) {
                        controller.setRefreshing(isRefreshing)
                    }
                }
                mapPositionPending = false
            } else {
                mapPositionPending = true
            }
        }
    }

    /**
     * Any non-zero position shows the map and panel; 0 shows the empty-state text instead.
     */
    override fun selectPageTab(tabPosition: Int) {
        if (tabPosition != 0) {
            binding.slidingUpLayout.show()
            binding.mapContainer.show()
            binding.noGeofencesFoundTextView.hide()
        } else {
            binding.slidingUpLayout.hide()
            binding.mapContainer.hide()
            binding.noGeofencesFoundTextView.show()
        }
    }

    /**
     * The group is recorded as selected even when it is not visible, but only a visible group is
     * zoomed to, after a 100 ms delay.
     */
    override fun onGeoFenceClick(item: GeoFencesGroupModel) {
        if (view == null) return

        resetMapPadding()
        selectedGeoFenceItem = null
        selectedUnitItem = null
        selectedGroup = item
        binding.slidingUpLayout.setInitialState(SlidingUpLayout.PanelState.Opened)

        if (item.isVisible) {
            view?.postDelayed(
                { showItemDetails(item) }, 100L)
        }
    }

    /**
     * The selection is stored before the view check, so a later panel change can still zoom to it.
     * Tab 0 stores it as a geofence item and any other tab stores it as a unit item.
     */
    override fun onGroupSelected(item: GeoFenceWithVisibleState) {
        if (currentTab == 0) {
            selectedGeoFenceItem = item
            selectedGroup = null
            selectedUnitItem = null
        } else {
            selectedUnitItem = item
            selectedGeoFenceItem = null
            selectedGroup = null
        }
        if (view == null) return

        binding.slidingUpLayout.setInitialState(SlidingUpLayout.PanelState.Opened)

        if (item.isVisible) {
            view?.postDelayed(
                { onGroupClick(item) }, 100L)
        }
    }

    /**
     * Redraws the map's geofences, then reapplies the current tab to the adapter after 100 ms.
     */
    override fun redrawZones() {
        unitMapController.refreshGeofences()
        view?.postDelayed(
            { pagerAdapter?.setSelectedTab(currentTab) }, 100L)
    }

    /**
     * Applied only when `currentTab` is not 0. An empty list hides the map and panel and resets
     * padding.
     */
    override fun showGeoFences(geoFences: List<GeoFencesGroupModel>) {
        if (currentTab == 0) return

        if (view == null) return

        val formattedText = formatSearchHint(geoFences.count(), true)
        binding.searchView.setHint(formattedText ?: "")

        if (geoFences.isNotEmpty()) {
            binding.noGeofencesFoundTextView.hide()
            binding.slidingUpLayout.show()
            binding.mapContainer.show()
        } else {
            binding.slidingUpLayout.hide()
            binding.mapContainer.hide()
            binding.noGeofencesFoundTextView.show()
            resetMapPadding()
        }
        setLoadingVisible(false)
    }

    /**
     * Applied only when `currentTab` is not 1; the hint uses the non-group string.
     */
    override fun showGroups(geoFences: List<GeoFenceWithVisibleState>) {
        if (currentTab == 1) return

        if (view == null) return

        val num = geoFences.count()
        val formatSearchHint = formatSearchHint(num, false)
        binding.searchView.setHint(formatSearchHint ?: "")

        if (geoFences.isNotEmpty()) {
            binding.noGeofencesFoundTextView.hide()
            binding.slidingUpLayout.show()
            binding.mapContainer.show()
        } else {
            binding.slidingUpLayout.hide()
            binding.mapContainer.hide()
            binding.noGeofencesFoundTextView.show()
            resetMapPadding()
        }
        setLoadingVisible(false)
    }

    /**
     * Returns without a view context. `activity!!` throws if the controller has no activity. Top
     * padding is non-zero only while a geofence item or unit item is selected.
     */
    override fun showDetails(geoFence: GeoFenceDetails) {
        val context = view?.context ?: return

        selectedGeoFence = geoFence
        binding.areaContainer.show()

        binding.areaTextView.text =
            UnitFormatter.formatSpannedText(
                context,
                UnitFormatter.formatArea(
                    geoFence.area,
                    geoFence.measure, activity!!
                ),
                R.style.Subheading2OnPrimary,
                R.style.Caption2OnPrimary
            )
        binding.perimeterTextView.text =
            UnitFormatter.formatSpannedText(
                context,
                UnitFormatter.formatDistance(
                    geoFence.perimeter,
                    geoFence.measure, activity!!
                ),
                R.style.Subheading2OnPrimary,
                R.style.Caption2OnPrimary
            )

        val containerHeight = computeContainerHeight()
        val panelBottomDp = binding.slidingUpPanel.bottom
        val panelHeight = panelBottomDp - binding.slidingUpPanel.top
        setMapPadding(containerHeight, panelHeight)
    }

    /**
     * Visible children missing any of the four bounds are skipped; if none are left, the camera
     * does not move. Example: boxes (1,2)-(3,4) and (0,5)-(2,6) give the rectangle (0,2)-(3,6).
     */
    override fun showItemDetails(item: GeoFencesGroupModel) {
        showProgress()
        userMovedMap = false
        val visibleChildren = mutableListOf<GeoFenceWithVisibleState>()
        for (element in item.children) {
            if (element.isVisible) {
                visibleChildren.add(element)
            }
        }

        var minLat: Double? = null
        var minLng: Double? = null
        var maxLat: Double? = null
        var maxLng: Double? = null

        // Union of the bounding boxes of all visible geofences in the group
        visibleChildren.forEach { fence ->
            if (fence.minX != null && fence.minY != null && fence.maxX != null && fence.maxY != null) {
                minLat = minLat?.let { min(it, fence.minX!!) } ?: fence.minX
                minLng = minLng?.let { min(it, fence.minY!!) } ?: fence.minY
                maxLat = maxLat?.let { max(it, fence.maxX!!) } ?: fence.maxX
                maxLng = maxLng?.let { max(it, fence.maxY!!) } ?: fence.maxY
            }
        }

        if (minLat != null && maxLat != null && minLng != null && maxLng != null) {
            unitMapController.zoomToRect(
                minLat!!,
                minLng!!,
                maxLat!!,
                maxLng!!,
                resources!!.getDimension(R.dimen.geofences_circle_padding).toInt()
            )
        }
    }

    /**
     * Zooms only when all four bounds are present. Details are shown again only if the item
     * matches the stored geofence by both `resourceId` and `id`, which also recomputes padding.
     */
    override fun onGroupClick(item: GeoFenceWithVisibleState) {
        userMovedMap = false
        showProgress()
        if (item.minX != null && item.minY != null && item.maxX != null && item.maxY != null) {
            unitMapController.zoomToRect(
                item.minX!!,
                item.minY!!,
                item.maxX!!,
                item.maxY!!,
                resources!!.getDimension(
                    R.dimen.geofences_circle_padding
                ).toInt()
            )
        }

        val geoFence = this.selectedGeoFence
        if (geoFence != null
            && item.resourceId == geoFence.resourceId
            && item.id == geoFence.geoFenceId
        ) {
            showDetails(geoFence)
        }
    }

    /**
     * Restores indoor maps and top map controls, reapplies zone visibility for the current tab,
     * and reselects the adapter tab after 100 ms.
     */
    override fun onDismiss() {
        unitMapController.setIndoorEnabled(true)
        unitMapController.setTopControlsVisible(true)
        presenter.setZoneVisibility(currentTab == 1)
        view?.postDelayed(
            { pagerAdapter?.setSelectedTab(currentTab) },
            100L
        )
    }

    /**
     * The progress bar and pager are always shown in opposite states.
     */
    fun setLoadingVisible(isVisible: Boolean) {
        if (view == null) return

        setViewsVisible(isVisible, binding.progressBar)
        setViewsVisible(!isVisible, binding.viewPager)
    }

    /**
     * Access is cleared before the view check, so the state is reset even without a view.
     */
    override fun reloadGeoFences() {
        resourceAccess = emptyMap()

        if (view == null) return

        binding.createGeofenceButton.setInvisible()
    }

    /**
     * The create button is shown only on tab 0. An empty map then calls `reloadGeoFences`, which
     * makes the button invisible again.
     */
    override fun updateAccess(resourcesWithAccess: Map<Long, Boolean>) {
        resourceAccess = resourcesWithAccess

        if (view == null) return

        if (currentTab == 0) {
            binding.createGeofenceButton.show()
        }

        if (resourcesWithAccess.isEmpty()) {
            reloadGeoFences()
        }
    }

    /**
     * Returns the area-container height only when a geofence item or unit item is selected; a
     * selected group alone gives 0.
     */
    private fun computeContainerHeight(): Int {
        var containerHeightDp = 0
        if (selectedGeoFenceItem != null || selectedUnitItem != null) {
            val resources = resources
            if (resources != null) {
                containerHeightDp = resources.getDimension(R.dimen.geofences_area_container_height).toInt()
            }
        }
        return containerHeightDp
    }

    /**
     * Returns null without an activity, and callers substitute an empty string. For a count of 0,
     * every "0" character in the formatted text is removed, including any in the template itself.
     */
    private fun formatSearchHint(count: Int, forceGroups: Boolean = false): String? {
        val context = activity ?: return null
        val resources = context.resources
        val resId = if (forceGroups) {
            R.string.search_among_number_of_groups
        } else {
            R.string.search_among_geo_fences
        }
        val formattedString = resources.getString(resId).format(count)
        return if (count == 0) {
            formattedString.replace("0", "")
        } else {
            formattedString
        }
    }

    /**
     * Changes only the field; it does not move the pager.
     */
    fun setCurrentTab(value: Int) {
        currentTab = value
    }
}
