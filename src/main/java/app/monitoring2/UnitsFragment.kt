/*
 * Shows the monitored units as markers on a map held in a child router, and as a searchable list
 * below it. The presenter pushes unit lists through showUnits and updateUnits. Both rebuild the
 * shared units list and the marker list. The map controller reports back through the listener
 * methods: onReady, onMapLoaded, onDismiss and onValueReceived. These move the camera position to
 * and from the presenter and can open a sorted cluster list. Together, firstLoad and
 * cameraPosition decide when markers are added to the map: once per showing, and only while no
 * camera position is held.
 */
package app.monitoring2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appupdate.BaseFragment
import app.appupdate.BaseMvpView
import app.binding.MapControllerBinding
import app.cluster.Cluster
import app.core.NaturalOrderComparator
import app.format.ItemClickListener
import app.map.BaseMapController
import app.map.ClusterUnitsFragment
import app.map.OnDismissListener
import app.map.OnMapLoadedListener
import app.map.OnReadyListener
import app.map.OnRefreshListener
import app.map.OnVisibilityListener
import app.map.ValueCallback
import app.map.model.MutableCameraPosition
import app.map.model.UnitMarker
import app.model.Bookmark
import app.model.UnitModel
import app.visibility.UnitItem
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.support.views.SearchView
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

class UnitsFragment : BaseFragment<UnitsView, UnitsPresenter, MapViewStateHolder>(),
    UnitsView,
        ValueCallback,
        OnRefreshListener,
        OnDismissListener,
        ClusterUnitsFragment.UnitSelectionListener,
        OnReadyListener,
        OnVisibilityListener,
        OnMapLoadedListener {

    /**
     * Built in onCreateView before any search query or item click can reach it.
     */
    private lateinit var unitsAdapter: UnitsAdapter

    private lateinit var childRouter: Router
    private lateinit var binding: MapControllerBinding
    /**
     * Assigned in onCreateView, either as a new controller or the one restored under the tag
     * "MAP"; no other method can use it before that.
     */
    lateinit var baseMapController: BaseMapController

    /**
     * Null means no camera position is held, which lets showUnits and updateUnits add markers on
     * first load; onReady sets it and onMapLoaded clears it.
     */
    private var cameraPosition: MutableCameraPosition? = null
    /**
     * Last marker list built from a unit list, kept so onMapLoaded can add it once the map
     * finishes loading.
     */
    private var unitMarkers: List<UnitMarker>? = null
    private var trackingEnabled: Boolean = false
    /**
     * Set back to true by every showing in onShown, so the next unit list puts its markers on the
     * map once.
     */
    private var firstLoad = true

    /**
     * Latest units, used to find the UnitModel that goes with a selected id (null if the id is not
     * in it).
     */
    private val units: ArrayList<UnitModel> = arrayListOf()

    /**
     * Orders cluster entries by name with NaturalOrderComparator, creating a new comparator on
     * each compare.
     */
    private fun compareUnitNames(first: Bookmark, second: Bookmark): Int {
        return NaturalOrderComparator().compare(first.name, second.name)
    }

    override fun createPresenter(): UnitsPresenter {
        return appComponent.provideUnitsMapPresenter()
    }


    override fun createViewState(): MapViewStateHolder {
        return MapViewStateHolder()
    }

    override fun onVisibilityChanged(visible: Boolean) {

        if (visible) {
            presenter.flush()
            // the shown map follows the units' updates (onShown, which does it too, is called by nothing)
            presenter.onViewShown()
        }

    }

    /**
     * Forwards the event to the topmost child controller if it is a BaseMvpView. When shown with
     * an activity, it re-arms first-load marker placement, clears the search and tells the
     * presenter.
     */
    override fun onShown(value: Boolean) {
        if (childRouter.backstack.isNotEmpty()) {
            val childController = childRouter.backstack.last().controller
            if (childController is BaseMvpView) {
                childController.onShown(value)
            }
        }
        val activity = activity
        if (activity != null && value) {
            firstLoad = true
            // binding is only touched while a view exists, since it refers to the inflated layout.
            if (view != null) {
                binding.searchView.clear()
            }
            presenter.onViewShown()
        }
    }

    override fun showUnits(units: List<UnitModel>) {
        this.units.clear()
        this.units.addAll(units)
        val markers = mutableListOf<UnitMarker>()
        units.forEach { unit ->
            baseMapController.createUnitMarker(unit)?.let { unitMarker ->
                markers.add(unitMarker)
            }
        }
        unitMarkers = markers
        baseMapController.removeUnitMarkers(markers)
        // Markers go on the map only on the first list after a showing, only once the map is
        // ready, and only while no camera position is held.
        if (firstLoad && baseMapController.isMapReady() && cameraPosition == null) {
            baseMapController.addUnitMarkers(markers)
            firstLoad = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        binding = MapControllerBinding.inflate(inflater, container, false)

        // setPopsLastView(false) keeps the map controller on the child router when back is
        // pressed.
        childRouter = getChildRouter(binding.mapContainer).setPopsLastView(false)
        // After recreation the router already holds the map controller, so it is looked up by the
        // same "MAP" tag instead of creating a second one.
        if (!childRouter.hasRootController()) {
            baseMapController = BaseMapController(false)
            childRouter.setRoot(
                    (RouterTransaction.with(baseMapController).tag("MAP"))
            )
        } else
            baseMapController = (childRouter.getControllerWithTag("MAP")) as BaseMapController

        childRouter.rebindIfNeeded()
        baseMapController.setUnitSelectionListener(this)
        baseMapController.setMenuListener(this)
        baseMapController.setMapReadyListener(this)
        baseMapController.setOverlayListener(this)
        baseMapController.setSettingsListener(this)
        baseMapController.setTrackingListener(this)

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryChanged(query: String) {
                // Filters the list by the typed text through the adapter's Filter.
                unitsAdapter.filter.filter(query)
            }
        })

        val listener = object : ItemClickListener<UnitItem> {
            override fun onItemClick(item: UnitItem, v: View, position: Int) {
                // Passes the matching UnitModel from the units list, or null if that id is not in
                // the latest list.
                presenter.selectUnit(item.id, item.name, units.firstOrNull { unit -> unit.id == item.id })
            }
        }
        unitsAdapter = UnitsAdapter(listener)

        val rv = binding.unitsRecyclerView
        rv.setHasFixedSize(true)
        rv.layoutManager = LinearLayoutManager(binding.root.context)
        rv.adapter = unitsAdapter
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any change in scroll state, including a drag starting, hides the keyboard.
                hideKeyboard()
            }
        })

        return binding.root
    }

    fun updateUnitsAdapter(users:  List<UnitModel>) {
        unitsAdapter.setItems(users)
    }

    fun onReturned() {
        onShown(true)
    }

    /**
     * Like showUnits, except that it replaces the map's markers with setUnitMarkers and also
     * refreshes the list adapter.
     */
    override fun updateUnits(units: List<UnitModel>) {
        this.units.clear()
        this.units.addAll(units)
        val markers = mutableListOf<UnitMarker>()
                units.forEach { unit ->
            baseMapController.createUnitMarker(unit)?.let { unitMarker ->
                markers.add(unitMarker)
            }
        }
        unitMarkers = markers
        baseMapController.setUnitMarkers(markers)

        if (firstLoad && baseMapController.isMapReady() && cameraPosition == null) {
            baseMapController.addUnitMarkers(markers)
            firstLoad = false
        }

        updateUnitsAdapter(units)
    }

    override fun onTrackingChanged(enabled: Boolean) {
        trackingEnabled = enabled
        baseMapController.setTrackButtonVisible(trackingEnabled)
    }

    override fun onRefresh() {
        // Zero padding gives the whole view back to the map.
        baseMapController.setViewport(0, 0, 0, 0)
        baseMapController.setIndoorEnabled(true)
        hideKeyboard()
        if (view == null) {
            return
        }
        binding.searchView.clear()
    }

    /**
     * If the search holds text, back only clears it and consumes the event; otherwise normal back
     * handling runs.
     */
    override fun handleBack(): Boolean {
        view?.let {
            if (binding.searchView.getText().isNotEmpty()) {
                hideKeyboard()
                binding.searchView.clear()
                return true
            }
        }
        return super.handleBack()
    }

    override fun onReady() {
        // A non-null position stored here stops first-load marker placement until onMapLoaded
        // clears it again.
        cameraPosition = baseMapController.getCameraPosition()
        presenter.setCameraPosition(cameraPosition)
        baseMapController.setTrackButtonVisible(true)
    }

    /**
     * Restores the full map and, only if the presenter holds a camera position, moves the camera
     * there and shows the track button.
     */
    override fun onDismiss() {
        baseMapController.setIndoorEnabled(true)
        baseMapController.setViewport(0, 0, 0, 0)
        baseMapController.setTopControlsVisible(true)
        cameraPosition =  presenter.getCameraPosition()
        cameraPosition?.let { cameraPosition ->
            baseMapController.setCameraPosition(cameraPosition)
            baseMapController.setTrackButtonVisible(true)
        }
        presenter.restoreState()
    }

    override fun resetMap() {
        baseMapController.refreshGeofences()
    }

    override fun onMapLoaded() {
        // Clearing the position lets the next unit list place markers on first load. The presenter
        // is told as well.
        cameraPosition = null
        presenter.setCameraPosition(cameraPosition)
        if (trackingEnabled) {
            baseMapController.resetLocationButton()
        }
        // Adds markers that arrived before loading finished, if the map reports it is ready.
        unitMarkers?.let { markers ->
            if (baseMapController.isMapReady()) {
                baseMapController.addUnitMarkers(markers)
            }
        }
        baseMapController.setTrackButtonVisible(false)
    }

    /**
     * A null id selects nothing, but the viewport padding is still reset.
     */
    override fun onUnitSelected(unitId: Long?, unitName: String) {
        baseMapController.setViewport(0, 0, 0, 0)
        unitId?.let { id ->
            presenter.selectUnit(id, unitName,  units.firstOrNull { unit ->
                unit.id == id
        })
        }
    }

    override fun onDestroyView(view: View) {
        // The adapter is detached before the view is destroyed, so the RecyclerView is not left
        // bound to it.
        binding.unitsRecyclerView.adapter = null

        super.onDestroyView(view)
    }

    fun onResumed(value: Boolean) {
        onShown(true)
    }

    /**
     * While the search field has focus, a map value ends the search instead of selecting anything.
     */
    override fun onValueReceived(value: Any?) {
        if (view == null) {
            return
        }
        if (binding.searchView.hasFocus()) {
            onRefresh()
        } else {
            when (value) {
                is Cluster<*> -> {
                    val clusteredMarkers = mutableListOf<Bookmark>()
                    value.items.forEach { unitMarker ->
                        clusteredMarkers.add(Bookmark(unitMarker.id, unitMarker.name, unitMarker.url))
                    }

                    // The bottom padding leaves at least min_visible_map_height of map visible.
                    // Example: view 1000, min 400 and item 60 give padding 600, which fits 10
                    // rows; with 4 items, 6 × 60 = 360 is removed, leaving 240.
                    val height = resources!!.getDimension(R.dimen.default_list_item_height)

                    val viewHeight = view!!.height
                    val minHeight = resources!!.getDimension(R.dimen.min_visible_map_height)

                    var bottomPadding = viewHeight - minHeight.toInt()
                    val listHeight = bottomPadding / height

                    // A short cluster list needs less room, so the map keeps the rest
                    if (listHeight > value.items.size) {
                        bottomPadding -= ((listHeight - value.items.size) * height).toInt()
                    }

                    baseMapController.setViewport(0, 0, 0, bottomPadding)
                    // The first cluster item is highlighted on the map. The cluster must be
                    // non-empty, and its items must be UnitMarker, or this line throws.
                    baseMapController.selectUnit(value.items[0] as UnitMarker, false)
                    // The name-sorted list is pushed on this fragment's own router, not on the
                    // child map router, with fade transitions both ways.
                    router.pushController(
                            RouterTransaction.with(ClusterUnitsFragment(clusteredMarkers.sortedWith(Comparator(this::compareUnitNames)).toTypedArray(), this))
                                    .pushChangeHandler(FadeChangeHandler(false))
                                    .popChangeHandler((FadeChangeHandler(true)))

                    )

                }
                is UnitMarker -> {
                    presenter.selectUnit(value.id, value.name, units.firstOrNull { unit ->
                        unit.id == value.id
                    })
                }
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }


}
