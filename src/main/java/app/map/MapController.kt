package app.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.appupdate.BasePresenterController
import app.binding.BaseMapBinding
import app.cluster.BitmapClusterRenderer
import app.cluster.Cluster
import app.cluster.ClusterManager
import app.format.hide
import app.format.show
import app.format.vectorToBitmap
import app.map.google.GoogleMapController
import app.map.model.EventMarkerWrapper
import app.map.model.GeoPoint
import app.map.model.MapBounds
import app.map.model.MutableCameraPosition
import app.map.model.UnitMarker
import app.map.vtm.VtmMapController
import app.tiles.MapFragment
import app.maps.MapProvider
import app.mapsettings.MapSettingsController
import app.model.UnitModel
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.snackbar.Snackbar
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.Settings
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.MainActivity

/**
 * The map screen the other screens embed (units, unit card, notification, geofences, video): it hosts the
 * map engine of the device ([GoogleMapController] where Google Play services are, [VtmMapController]
 * where its native renderer loads, [MapFragment] elsewhere) as a child controller, shows the units through the [ClusterManager], events, the own location,
 * the unit traces and the geofence layer, applies the map settings and runs the map buttons.
 *
 * The engine's [MapViewCallbacks] members are called by what they do in both engines, which is not always
 * what their names say (for instance `clearMap()` zooms in and `zoomIn()` zooms out); each call says it.
 */
class MapController(args: Bundle) : BasePresenterController<MapScreen, MapView2>(args), MapScreen,
    ClusterManager.ClusterListener<UnitMarker>, OnRefreshListener, OnMapMoveListener, OnActionListener,
    OnCameraChangeListener {

    /**
     * [showsEvent]: the map shows one event (a notification) and [editsGeofence]: the map is the background
     * of a geofence editor; either keeps the map from prompting to turn clustering on.
     */
    constructor(showsEvent: Boolean, editsGeofence: Boolean = false) : this(Bundle().apply {
        // Conductor rebuilds a controller from its args Bundle, so both flags go into the Bundle
        // rather than into fields; they survive the screen being recreated.
        putBoolean(KEY_SHOWS_EVENT, showsEvent)
        putBoolean(KEY_EDITS_GEOFENCE, editsGeofence)
    })

    private val showsEvent = args.getBoolean(KEY_SHOWS_EVENT)
    private val editsGeofence = args.getBoolean(KEY_EDITS_GEOFENCE)

    private var binding: BaseMapBinding? = null
    private var engine: MapViewCallbacks? = null
    private var clusterManager: ClusterManager<UnitMarker>? = null
    private var iconGenerator: BitmapClusterRenderer<UnitMarker>? = null
    private var settings: Settings? = null
    private var mapReady = false

    private var mapReadyListener: OnDismissListener? = null
    private var cameraChangeListener: OnCameraChangeListener? = null
    private var unitSelectionListener: ValueCallback? = null
    private var menuListener: OnRefreshListener? = null
    private var overlayListener: OnReadyListener? = null
    private var settingsListener: OnMapLoadedListener? = null
    private var trackingListener: OnVisibilityListener? = null

    private val unitMarkers = mutableListOf<UnitMarker>()
    private var selectedMarker: UnitMarker? = null
    private val shownEvents = mutableListOf<EventMarkerWrapper>()
    private val shownTraces = mutableListOf<app.velrator.VelraTor>()
    private var myLocationMarker: UnitMarker? = null
    private var followMyLocation = false

    private var padding = intArrayOf(0, 0, 0, 0)
    private var geofenceMode = false
    private var gesturesEnabled = true
    private var topControlsVisible = true
    private var addressVisible = true
    private var zoomControlHidden = false
    private var clusteringPrompt: Snackbar? = null

    override fun createPresenter(): MapView2 = appComponent.provideMapStyleRepository()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = BaseMapBinding.inflate(inflater, container, false)
        this.binding = binding

        val childRouter = getChildRouter(binding.mapFrame).setPopsLastView(false)
        // A restored child router already holds the engine controller; creating a new one here
        // would replace the map that was kept.
        if (!childRouter.hasRootController()) {
            val engineController = when (getMapType(binding.root.context)) {
                MapType.MAP_GOOGLE -> GoogleMapController()
                MapType.MAP_VTM -> VtmMapController()
                MapType.MAP_YANDEX -> MapFragment()
            }
            childRouter.setRoot(RouterTransaction.with(engineController).tag(ENGINE_TAG))
        }
        // Reattaches the view of a restored engine controller to the map frame.
        childRouter.rebindIfNeeded()
        // The root is always tagged ENGINE_TAG, and all three engine controllers are used as
        // MapViewCallbacks; any other root would throw here.
        val engine = childRouter.getControllerWithTag(ENGINE_TAG) as MapViewCallbacks
        this.engine = engine
        // The listeners are set on every view creation, since a restored engine still holds those
        // of the previous view.
        engine.setReadyListener(readyHandler)
        engine.setDismissListener(gestureHandler)
        engine.setRefreshListener(this)
        engine.setLocationListener(this)
        engine.setActionListener(this)
        engine.setCameraChangeListener(this)

        val iconGenerator = BitmapClusterRenderer<UnitMarker>(binding.root.context)
        this.iconGenerator = iconGenerator
        clusterManager = ClusterManager<UnitMarker>(engine).also {
            it.setIconGenerator(iconGenerator)
            it.setListener(this)
        }
        binding.scaleLine.setMap(engine)

        // clearMap() zooms in and zoomIn() zooms out in both engines
        binding.zoomPlus.setOnClickListener { this.engine?.clearMap() }
        binding.zoomMinus.setOnClickListener { this.engine?.zoomIn() }
        binding.compassImageView.setOnClickListener {
            // The engine is read at click time, as it is null once the view is destroyed.
            val engineNow = this.engine ?: return@setOnClickListener
            // Bearing 0 turns the map north up; onCameraChanged() then hides the compass.
            engineNow.cameraPosition?.let { engineNow.moveCamera(it.apply { bearing = 0f }) }
        }
        binding.targetImageView.setOnClickListener {
            presenter.clearMarkers()
            // Tracking is turned on before centering, so the next location fix already moves the
            // camera.
            followMyLocation = true
            trackingListener?.onTrackingChanged(true)
            presenter.centerOnUnit()
        }
        binding.centerOnOneUnit.setOnClickListener {
            selectedMarker?.let { marker -> this.engine?.centerOnMarker(marker, true) }
            settingsListener?.onMapLoaded()
        }
        binding.centerOnMultipleUnits.setOnClickListener {
            addUnitMarkers(unitMarkers)
            settingsListener?.onMapLoaded()
        }
        binding.mapLayersButton.setOnClickListener {
            (activity as MainActivity).pushController(MapSettingsController())
        }
        binding.compassImageView.hide()
        binding.centerOnOneUnit.hide()
        binding.centerOnMultipleUnits.hide()
        applyControls()
        return binding.root
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        presenter.setControlsVisible(showsEvent, editsGeofence)
    }

    override fun onDetach(view: View) {
        // A loading indicator left on would otherwise outlive the screen.
        presenter.hideLoadingIndicator()
        clusteringPrompt?.dismiss()
        super.onDetach(view)
    }

    override fun onDestroyView(view: View) {
        // The cluster manager is destroyed while the engine it was built on is still set.
        clusterManager?.destroy()
        clusterManager = null
        iconGenerator = null
        myLocationMarker = null
        shownEvents.clear()
        shownTraces.clear()
        // Cleared so that nothing drawn before the next onReady() reaches a map of the destroyed
        // view.
        mapReady = false
        engine = null
        binding = null
        super.onDestroyView(view)
    }

    // region engine callbacks

    /** The engine's map is ready. */
    private val readyHandler = object : OnReadyListener {
        override fun onReady() {
            // Set before applySettings() so that its showUnits() call passes the mapReady check.
            mapReady = true
            val engine = engine ?: return
            // Padding set before the map was ready was only stored; it is applied here.
            engine.animateToBounds(padding[0], padding[1], padding[2], padding[3], false)
            engine.setMyLocationEnabled(gesturesEnabled)
            settings?.let { applySettings(it) }
            showUnits()
            // Called last, so the listener finds the settings and units already on the map.
            mapReadyListener?.onDismiss()
        }
    }

    /** The user started moving the map. */
    private val gestureHandler = object : OnDismissListener {
        override fun onDismiss() {
            // Any gesture ends tracking, and the listener hears it only when tracking was on.
            if (followMyLocation) {
                followMyLocation = false
                trackingListener?.onTrackingChanged(false)
            }
            // Fitting all units is offered only when there is more than one.
            if (unitMarkers.size > 1) binding?.centerOnMultipleUnits?.show()
            if (selectedMarker != null) binding?.centerOnOneUnit?.show()
            overlayListener?.onReady()
        }
    }

    /** A tap on the map. */
    override fun onRefresh() {
        menuListener?.onRefresh()
    }

    /** A long press on the map: may start a geofence there. */
    override fun onMapMoved(lat: Double, lon: Double, zoom: Int) {
        // In geofence mode a long press starts no new geofence.
        if (!geofenceMode) presenter.moveToLocation(lat, lon, zoom)
    }

    /** The zoom changed: clusters and traces depend on it. */
    override fun onAction() {
        // Clusters are rebuilt for the new zoom.
        clusterManager?.cluster()
        drawTraces()
    }

    override fun onCameraChanged(latitude: Double, longitude: Double, zoomLevel: Float, bearing: Float) {
        val binding = binding ?: return
        // The compass shows only while the map is rotated.
        if (bearing != 0f) binding.compassImageView.show() else binding.compassImageView.hide()
        binding.scaleLine.invalidate()
        if (addressVisible) binding.addressTextView.reportPosition(latitude, longitude)
        cameraChangeListener?.onCameraChanged(latitude, longitude, zoomLevel, bearing)
    }

    override fun onClusterItemClick(item: UnitMarker): Boolean {
        unitSelectionListener?.onValueReceived(item)
        return true
    }

    override fun onClusterClick(cluster: Cluster<UnitMarker>): Boolean {
        unitSelectionListener?.onValueReceived(cluster)
        return true
    }

    // endregion

    // region MapScreen

    /** A long press where the user may create geofences: open a new geofence at that point. */
    override fun animateToPoint(latitude: Double, longitude: Double, zoom: Int) {
        presenter.setCameraPosition(cameraAt(latitude, longitude, zoom.toFloat()))
    }

    override fun zoomToPoint(latitude: Double, longitude: Double, zoom: Int) {
        engine?.moveCamera(cameraAt(latitude, longitude, zoom.toFloat()))
    }

    /** The session or the settings were reloaded: the shown units are dropped until they come again. */
    override fun onMapReset() {
        // The selection is dropped together with the markers, so the centering button has no stale
        // unit.
        unitMarkers.clear()
        selectedMarker = null
        clusterManager?.setClusterItems(emptyList())
        removeTraces()
    }

    /** Many units and clustering off: offer to turn clustering on. */
    override fun onMapStopped() {
        val view = view ?: return
        // Indefinite, so it stays until its action is pressed; it is kept so onDetach() can
        // dismiss it.
        clusteringPrompt = Snackbar.make(view, R.string.map_clustering_prompt, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.map_clustering_enable) { presenter.showLoadingIndicator() }
            .also { it.show() }
    }

    override fun onSettingsChanged(settings: Settings) {
        this.settings = settings
        // Without a ready map the settings are only stored; onReady() applies them.
        if (mapReady) applySettings(settings)
        // Controls are applied either way, since the zoom buttons depend on the settings.
        applyControls()
    }

    override fun onLocationChanged(location: Location) {
        val engine = engine ?: return
        val marker = myLocationMarker
        // The first fix creates the marker; later fixes move it, and the marker the engine returns
        // is kept.
        myLocationMarker = if (marker == null) {
            engine.createLocationMarker(location, vectorToBitmap(activity!!, R.drawable.ic_my_location))
        } else {
            engine.updateMarkerPosition(marker, location)
        }
        if (followMyLocation) {
            // Zooms in to at least 16 but never zooms out: at zoom 12 the camera goes to 16, at 18
            // it stays at 18.
            val zoom = maxOf(engine.currentZoom, SELECTED_UNIT_ZOOM)
            engine.moveCamera(cameraAt(location.latitude, location.longitude, zoom))
        }
    }

    // endregion

    // region what the embedding screens call

    fun setMapReadyListener(listener: OnDismissListener?) {
        mapReadyListener = listener
        // A listener set after the map is ready is told at once; one set before hears it from
        // onReady(), which runs again for every new view.
        if (mapReady) listener?.onDismiss()
    }

    fun setCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraChangeListener = listener
    }

    fun setCameraListener(listener: OnCameraChangeListener?) = setCameraChangeListener(listener)

    /** Hears a tap on a unit marker ([UnitMarker]) or on a cluster of them ([Cluster]). */
    fun setUnitSelectionListener(listener: ValueCallback?) {
        unitSelectionListener = listener
    }

    /** Hears a tap on the map. */
    fun setMenuListener(listener: OnRefreshListener?) {
        menuListener = listener
    }

    /** Hears the user start moving the map. */
    fun setOverlayListener(listener: OnReadyListener?) {
        overlayListener = listener
    }

    /** Hears a press on a centering button (on the units or on the selected unit). */
    fun setSettingsListener(listener: OnMapLoadedListener?) {
        settingsListener = listener
    }

    /** Hears the own-location tracking turned on (by its button) and off (by moving the map or a reset). */
    fun setTrackingListener(listener: OnVisibilityListener?) {
        trackingListener = listener
    }

    fun isMapReady(): Boolean = mapReady

    fun getCameraPosition(): MutableCameraPosition? = engine?.cameraPosition

    fun setCameraPosition(position: MutableCameraPosition) {
        engine?.moveCamera(position)
    }

    fun fromScreenLocation(x: Float, y: Float): GeoPoint? = engine?.fromScreenLocation(x, y)

    /** Shows the rectangle (longitudes [minX]..[maxX], latitudes [minY]..[maxY]) with [padding] pixels around. */
    fun zoomToRect(minX: Double, minY: Double, maxX: Double, maxY: Double, padding: Int) {
        // GeoPoint takes latitude first: the corners are (minY, minX) and (maxY, maxX), so minX =
        // 30, minY = 50, maxX = 31, maxY = 51 spans latitudes 50..51 and longitudes 30..31.
        engine?.setOverlayZIndex(MapBounds(GeoPoint(minY, minX), GeoPoint(maxY, maxX)), padding)
    }

    /** The room other views take over the map; the map keeps its center in the rest. */
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int, animate: Boolean = false) {
        // Kept so that onReady() can apply padding set before the map was ready.
        padding = intArrayOf(left, top, right, bottom)
        if (mapReady) engine?.animateToBounds(left, top, right, bottom, animate)
    }

    fun updateMapPadding(left: Int, top: Int, right: Int, bottom: Int) = setMapPadding(left, top, right, bottom, true)

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) = setMapPadding(left, top, right, bottom)

    fun setViewport(left: Int, top: Int, right: Int, bottom: Int) = setMapPadding(left, top, right, bottom)

    /** Whether the user may move and zoom the map with gestures. */
    fun setIndoorEnabled(enabled: Boolean) {
        gesturesEnabled = enabled
        if (mapReady) engine?.setMyLocationEnabled(enabled)
    }

    fun setTopControlsVisible(visible: Boolean) {
        topControlsVisible = visible
        applyControls()
    }

    fun setAddressVisible(visible: Boolean) {
        addressVisible = visible
        applyControls()
    }

    fun setZoomControlHidden(hidden: Boolean) {
        zoomControlHidden = hidden
        applyControls()
    }

    /** The button that centers the map on the selected unit. */
    fun setMenuButtonVisible(visible: Boolean) {
        // Without a view the call has no effect.
        binding?.centerOnOneUnit?.let { if (visible) it.show() else it.hide() }
    }

    /** The button that fits all units into the map. */
    fun setTrackButtonVisible(visible: Boolean) {
        binding?.centerOnMultipleUnits?.let { if (visible) it.show() else it.hide() }
    }

    /** Turns the own-location tracking off. */
    fun resetLocationButton() {
        // The listener hears only a real change from on to off.
        if (!followMyLocation) return
        followMyLocation = false
        trackingListener?.onTrackingChanged(false)
    }

    /** In geofence mode the geofence layer is always shown and a long press starts no new geofence. */
    fun setGeofenceMode(enabled: Boolean) {
        geofenceMode = enabled
        // Before the map is ready, onReady() applies the geofence layer through applySettings().
        if (mapReady) settings?.let { applyGeofenceLayer(it) }
    }

    fun refreshGeofences() {
        settings?.let { applyGeofenceLayer(it) }
    }

    /** Called as the embedding screen shows or hides the map. */
    override fun onVisibleChanged(visible: Boolean) {
        if (visible) {
            presenter.setControlsVisible(showsEvent, editsGeofence)
        } else {
            presenter.hideLoadingIndicator()
        }
    }

    /** A marker for [unit] (null when its position is unknown); it shows once given to the map. */
    fun createUnitMarker(unit: UnitModel, selected: Boolean = false): UnitMarker? {
        // Also null while no engine is attached.
        if (unit.position == null) return null
        return engine?.addMarker(unit, selected)
    }

    /** Shows [markers] in place of the units shown. */
    fun setUnitMarkers(markers: List<UnitMarker>) {
        unitMarkers.clear()
        unitMarkers.addAll(markers)
        showUnits()
    }

    /** Puts the new state of the units of [markers] in place of their shown markers; other units stay. */
    fun removeUnitMarkers(markers: List<UnitMarker>) {
        markers.forEach { marker ->
            val index = unitMarkers.indexOfFirst { it.id == marker.id }
            if (index >= 0) unitMarkers[index] = marker else unitMarkers.add(marker)
            // The selected marker is refreshed too, so the centering button uses the unit's new
            // position.
            if (selectedMarker?.id == marker.id) selectedMarker = marker
        }
        showUnits()
    }

    /** Fits the units of [markers] into the map. */
    fun addUnitMarkers(markers: List<UnitMarker>) {
        engine?.showMarkers(markers)
    }

    fun addUnitMarker(marker: UnitMarker) {
        // Drops any earlier marker of the same unit before adding, so each unit id appears once.
        unitMarkers.removeAll { it.id == marker.id }
        unitMarkers.add(marker)
        showUnits()
    }

    /** Marks [marker] as the selected unit and, with [center], puts it in the middle of the map. */
    fun selectUnit(marker: UnitMarker, center: Boolean) {
        selectedMarker = marker
        // At most one marker in the list stays selected.
        unitMarkers.forEach { it.isSelected = it.id == marker.id }
        // Set directly as well, since [marker] need not be in unitMarkers.
        marker.isSelected = true
        if (center) {
            // The flag passed is true only while the map is zoomed out beyond 16.
            engine?.centerOnMarker(marker, engine!!.currentZoom < SELECTED_UNIT_ZOOM)
            binding?.centerOnOneUnit?.hide()
        }
    }

    /** Removes the units, events and traces from the map. */
    fun clearMap() {
        onMapReset()
        // Iterates over a copy because hideEvent() removes from shownEvents, which would otherwise
        // change the list while it is walked.
        shownEvents.toList().forEach { hideEvent(it) }
    }

    fun createEventMarker(event: UnitEvent): EventMarkerWrapper? = engine?.createEventMarker(event)

    fun showEvent(event: EventMarkerWrapper) {
        engine?.addOverlay(event)
        shownEvents.add(event)
    }

    fun hideEvent(event: EventMarkerWrapper) {
        engine?.removeOverlay(event)
        shownEvents.remove(event)
    }

    /** Moves the map to show the event (its track whole). */
    fun centerOnEvent(event: EventMarkerWrapper) {
        engine?.updateOverlay(event)
    }

    // endregion

    private fun showUnits() {
        val clusterManager = clusterManager ?: return
        // Before the map is ready the units are only kept; onReady() shows them.
        if (!mapReady) return
        // Hands a copy, so later changes to unitMarkers reach the map only through another
        // showUnits().
        clusterManager.setClusterItems(unitMarkers.toList())
        drawTraces()
    }

    private fun applySettings(settings: Settings) {
        val engine = engine ?: return
        val context = activity ?: return
        // The layer is looked up by an id derived from the current layer in the settings and the
        // context.
        val provider = TileUrlProvider.getLayerById(TileUrlProvider.getDefaultLayerId(settings.currentMapLayer, context))
        engine.initMapLayer(provider, settings.baseUrl, settings.sessionId, settings.userId, false)
        // setCompassEnabled() shows the unit names and setTrafficEnabled() the driver names on the markers
        engine.setCompassEnabled(settings.isUseUnitName)
        engine.setTrafficEnabled(settings.isUseDriverName)
        (engine as? GoogleMapController)?.setZoomEnabled(settings.isUseGoogleTraffic)
        (engine as? MapFragment)?.setZoomEnabled(settings.isUseGoogleTraffic)
        // Clustering follows the settings each time they are applied.
        clusterManager?.setClusteringEnabled(settings.isClustering)
        // units drawn with their own pictures, or with icons of their state
        iconGenerator?.setEnabled(settings.isUseIcon)
        applyGeofenceLayer(settings)
        // the drawn placemarks keep the look they were drawn with (names, driver names, icons): draw them again
        clusterManager?.redraw()
        showUnits()
    }

    private fun applyGeofenceLayer(settings: Settings) {
        val engine = engine ?: return
        // addLayerUrl() puts the geofence layer on, clearOverlays() takes it off
        if (settings.isShowGeofences || geofenceMode) {
            engine.addLayerUrl(settings.baseUrl, settings.sessionId)
        } else {
            engine.clearOverlays()
        }
    }

    private fun applyControls() {
        val binding = binding ?: return
        if (topControlsVisible) binding.topControls.show() else binding.topControls.hide()
        if (addressVisible) binding.addressTextView.show() else binding.addressTextView.hide()
        // Before any settings arrive, the zoom buttons are shown.
        val zoomButtons = settings?.isShowZoomButton ?: true
        if (zoomButtons && !zoomControlHidden) binding.zoomControl.show() else binding.zoomControl.hide()
    }

    /** The recent way of each shown unit, when traces are on in the settings. */
    private fun drawTraces() {
        val engine = engine ?: return
        val context = activity ?: return
        // Old traces go first, so redrawing on every zoom or units change never stacks traces.
        removeTraces()
        val viewModel = MapActivityProvider(this).invoke()
        // Traces need both the setting and tracing turned on in the view model; otherwise the map
        // is left without traces.
        if (settings?.isUseVelraTor != true || !viewModel.isTracingEnabled()) return
        val color = ContextCompat.getColor(context, R.color.event_track)
        val outlineColor = ContextCompat.getColor(context, R.color.white)
        unitMarkers.forEach { marker ->
            val trace = viewModel.findTrace(marker.id) ?: return@forEach
            // showBaseLayer() draws a trace and fitBounds() removes it
            engine.showBaseLayer(trace, color, outlineColor)
            shownTraces.add(trace)
        }
    }

    private fun removeTraces() {
        shownTraces.forEach { engine?.fitBounds(it) }
        shownTraces.clear()
    }

    private fun cameraAt(latitude: Double, longitude: Double, zoom: Float) = MutableCameraPosition().also {
        it.latitude = latitude
        it.longitude = longitude
        it.zoom = zoom
    }

    companion object {
        private const val KEY_SHOWS_EVENT = "MapController.showsEvent"
        private const val KEY_EDITS_GEOFENCE = "MapController.editsGeofence"
        private const val ENGINE_TAG = "MapEngine"
        /**
         * The zoom the own location and a selected unit are brought to at least.
         */
        private const val SELECTED_UNIT_ZOOM = 16f

        /**
         * The map engine this device can run: Google Maps where Google Play services are, else VTM where its
         * native renderer loads, else the Yandex engine ([MapFragment]).
         */
        enum class MapType { MAP_GOOGLE, MAP_VTM, MAP_YANDEX }

        fun getMapType(context: Context): MapType = when {
            // Google comes first; VTM is tried only where Play services are missing or unusable.
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS ->
                MapType.MAP_GOOGLE
            vtmRendererLoads -> MapType.MAP_VTM
            else -> MapType.MAP_YANDEX
        }

        /** Whether VTM's native renderer (`vtm-jni`, which its map view loads) is on this device. */
        private val vtmRendererLoads: Boolean by lazy {
            try {
                System.loadLibrary("vtm-jni")
                true
            } catch (e: UnsatisfiedLinkError) {
                false
            }
        }
    }
}
