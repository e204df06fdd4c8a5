/*
 * Drives a Google Maps MapView for the app's map callbacks; the GoogleMap arrives asynchronously
 * in initMapView, and until then googleMap?. calls do nothing while !! accessors throw. Unit and
 * event markers start as MarkerOptions and are replaced in their model fields by live Marker or
 * Polyline objects once added, and later move, remove and camera calls check for those live
 * objects. Base layers are either built-in map types or URL tile overlays from LayerTileProvider,
 * built on an IO coroutine, optionally disk-cached, and attached on the main thread. Overlays,
 * provider, cache and zoom limits live in the static companion, shared by every instance.
 */
package app.map.google

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.format.createTextBitmap
import app.format.dpToPx
import app.format.dpToPxFloat
import app.format.getColorFromResource
import app.format.vectorToBitmap
import app.map.MapViewCallbacks
import app.map.OnActionListener
import app.map.OnCameraChangeListener
import app.map.OnDismissListener
import app.map.OnMapMoveListener
import app.map.OnMarkerClickListener
import app.map.OnMarkerSelectedListener
import app.map.OnReadyListener
import app.map.OnRefreshListener
import app.map.TileUrlProvider
import app.map.ValueCallback
import app.map.model.EventMarkerData
import app.map.model.EventMarkerWrapper
import app.map.model.EventType
import app.map.model.GeoPoint
import app.map.model.MapBounds
import app.map.model.MutableCameraPosition
import app.map.model.UnitMarker
import app.maps.MapProvider
import app.model.UnitModel
import app.velrator.VelraTor
import com.jakewharton.disklrucache.DiskLruCache as DiskTileCache
import calendar.createEventIcon
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.MainActivity
import app.controller.BaseController
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class GoogleMapController : BaseController(), MapViewCallbacks {

    /**
     * Result of the IO-side layer build started by the private initMapLayer; the main-thread style
     * job awaits it before touching overlays, and cancelMapLayerJobs cancels it.
     */
    var mapLayerDeferred: Deferred<Unit>? = null
        private set
    var markerClickListener: ValueCallback? = null
    private var dismissListener: OnDismissListener? = null
    /**
     * Read by setMarkerIcon: when true the unit name label is added together with the marker; set
     * through setCompassEnabled.
     */
    private var showUnitNames = false
    /**
     * Read by setMarkerIcon to decide whether the driver label is added; set through
     * setTrafficEnabled.
     */
    private var secondaryLabelsVisible = false
    var mapClickListener: OnRefreshListener? = null
    /**
     * Set at the end of the map-ready callback and read only when building the text of rethrown
     * label errors.
     */
    private var isMapReady = false

    var cameraChangeListener: OnMapMoveListener? = null
    var cameraIdleListener: OnActionListener? = null
    var cameraPositionListener: OnCameraChangeListener? = null
    var mapTapListener: OnReadyListener? = null
    var markerUpdateListener: OnMarkerClickListener? = null
    var markerRemovalListener: OnMarkerSelectedListener? = null

    /**
     * Last value passed to setMyLocationEnabled; applied to scroll gestures, zoom gestures and
     * view clickability together.
     */
    private var gesturesEnabled = true
    /**
     * Main-thread job that waits for mapLayerDeferred and then swaps overlays and the map type.
     */
    private var mapStyleJob: Job? = null

    /**
     * Stays null until getMapAsync delivers the map, so every googleMap?. call made before that
     * does nothing.
     */
    private var googleMap: GoogleMap? = null


    private var mapView: MapView? = null
    /**
     * Zoom seen at the last camera idle; starting at -1 makes the first idle event always count as
     * a zoom change.
     */
    private var lastZoom: Float = -1f
    /**
     * Traffic flag recorded by setZoomEnabled and applied again each time a layer is attached.
     */
    private var myLocationEnabled = false
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the maximum size handed to the disk tile cache.
     */
    private val diskCacheSize: Long = (100 * 1024 * 1024).toLong() // 100MB
    /**
     * Companion state is static, so overlays, provider, cache and zoom preferences are shared by
     * all instances and outlive a view; this is why onCreateView and initMapLayer remove stale
     * overlays explicitly.
     */
    companion object {
        private var primaryOverlay : TileOverlay? = null
        private var secondaryOverlay : TileOverlay? = null
        private var geofenceOverlay : TileOverlay? = null
        private var tileProvider : TileProvider? = null
        // Opened lazily by loadMapLayer and closed and cleared in onDestroyView, so the next layer
        // load opens it again.
        private var tileCache : DiskTileCache? = null
        // minZoom and maxZoom are recorded by setPadding; while they are null the zoom getters
        // fall back to the map's own levels.
        private var minZoom : Int? = null
        private var maxZoom : Int? = null
    }

    /**
     * Cancels only jobs that are still active; cancelling the deferred also ends a style job
     * waiting on it, because its await then throws a cancellation.
     */
    private fun cancelMapLayerJobs() {
        mapLayerDeferred?.let { if (it.isActive) it.cancel() }
        mapStyleJob?.let { if (it.isActive) it.cancel() }
    }

    /**
     * Point marker for events without a track, placed at event.from; from and both of its
     * coordinates must be non-null or the !! throws.
     */
    private fun createLocationEventMarker(event: UnitEvent): EventMarkerWrapper {
        var lat: Double = event.from!!.latitude!!
        var lng: Double = event.from!!.longitude!!
        val type = EventType.fromCode(event.type)
        // Theft and fueling events are placed at latDiff/lonDiff instead, but only when both are
        // present; otherwise the from position stays.
        if ((type == EventType.THEFT || type == EventType.FUELING) && event.latDiff != null && event.lonDiff != null) {
            lat = event.latDiff!!
            lng = event.lonDiff!!
        }
        val markerOptions = MarkerOptions()
            .position(LatLng(lat, lng))
        // The icon depends on the event, so each call renders a new bitmap; activity must be
        // attached.
        val endMarker = markerOptions
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    createEventIcon(activity!!, event)
                ))
        val data = EventMarkerData(endMarker)
        val markerWrapper = EventMarkerWrapper(data)
        return markerWrapper
    }

    /**
     * Builds a route wrapper from event2's track only; createEventMarker passes the same event
     * twice. The track must not be empty, as first() and last() throw on an empty list.
     */
    private fun createRouteEventMarker(
        event: UnitEvent,
        event2: UnitEvent
    ): EventMarkerWrapper {
        val startPoint: Position = event2.track.first()
        val endPoint: Position = event2.track.last()
        val startMarkerOptions = MarkerOptions()
            .position(LatLng(startPoint.latitude, startPoint.longitude))
        val startMarker = startMarkerOptions
            .icon(BitmapDescriptorFactory.fromBitmap(vectorToBitmap(activity!!, R.drawable.ic_route_start)))
            .anchor(0.5f, 0.9f)
        // Start and finish markers are built hidden; visible(false) mutates the same options
        // object assigned above.
        startMarker.visible(false)

        val endMarkerOptions = MarkerOptions().position(LatLng(endPoint.latitude, endPoint.longitude))
        val endMarker = endMarkerOptions
            .icon(BitmapDescriptorFactory.fromBitmap(vectorToBitmap(activity!!, R.drawable.ic_route_finish)))
            .anchor(0.5f, 0.9f)
        endMarker.visible(false)

        // zIndex 28 puts this route above trip tracks at 27 and above the white outline that
        // addOverlay draws at 26.
        val polylineOptions = PolylineOptions()
            .color(ContextCompat.getColor(activity!!, R.color.background_critical))
            .width(dpToPxFloat(3f))
            .zIndex(28F)
            .geodesic(true)
            .addAll(toLatLngList(event2.track))

        val routeMarker = EventMarkerWrapper(
            EventMarkerData(startMarker, endMarker, polylineOptions)
        )

        return routeMarker


    }

    /**
     * Renders a text label bitmap and positions it with the given anchor; anchors are fractions of
     * the label's own size, so a negative anchorV such as -1.8 draws the label below the point,
     * farther down as the value grows more negative.
     */
    private fun createLabelMarkerOptions(
        name: String,
        lat: Double,
        lng: Double,
        selected: Boolean,
        anchorU: Float,
        anchorV: Float
    ): MarkerOptions {
        // Default: white outline
        var island = Color.WHITE
        // The outline changes only in night mode and only on the base types listed; terrain, none
        // and tile layers keep the white outline.
        val isDarkMode = (activity!!.resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        if (isDarkMode) {
            // mapType is null before the map is ready, so the white outline is used then.
            val mapType = googleMap?.mapType
            if (mapType == GoogleMap.MAP_TYPE_NORMAL
                || mapType == GoogleMap.MAP_TYPE_HYBRID
                || mapType == GoogleMap.MAP_TYPE_SATELLITE) {
                island = getColorFromResource(activity!!, R.color.unit_name_dark_outline)
            }
        }
        val markerBitmap = createTextBitmap(
            name,
            activity!!.resources.displayMetrics.density,
            getColorFromResource(activity!!, R.color.colorPrimary),
            island)

        // Selected labels sit at zIndex 27, above unselected ones at 26, matching the marker
        // order.
        val optionsGoogle = MarkerOptions()
            .position(LatLng(lat, lng))
            .anchor(anchorU, anchorV)
            .zIndex(if (selected) 27F else 26F)
            .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
        return optionsGoogle
    }

    /**
     * Like the route builder but with visible markers and the event_track colour at zIndex 27; the
     * track must hold at least one point.
     */
    private fun createTripEventMarker(event: UnitEvent): EventMarkerWrapper {
        val startPoint: Position = event.track.first()
        val endPoint: Position = event.track.last()

        val startMarker: MarkerOptions = MarkerOptions()
            .position(LatLng(startPoint.latitude, startPoint.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(vectorToBitmap(activity!!, R.drawable.ic_route_start)))
            .anchor(0.5f, 0.9f)

        val endMarker = MarkerOptions()
            .position(LatLng(endPoint.latitude, endPoint.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(vectorToBitmap(activity!!, R.drawable.ic_route_finish)))
            .anchor(0.5f, 0.9f)


        val polylineOptions = PolylineOptions()
            .color(ContextCompat.getColor(activity!!, R.color.event_track))
            .width(dpToPxFloat(3f))
            .zIndex(27F)
            .geodesic(true)
            .addAll(toLatLngList(event.track))


        val routeMarker = EventMarkerWrapper(
            EventMarkerData(startMarker, endMarker, polylineOptions)
        )

        return routeMarker

    }

    private fun toLatLngList(points: List<Position>): List<LatLng> {
        return points.map { LatLng(it.latitude, it.longitude) }
    }

    /**
     * Returns null when the cache cannot be opened, after logging, and callers then use the
     * uncached provider; app version 1 and three values per entry are passed to DiskLruCache.open.
     */
    fun openTileCache(c: Context): DiskTileCache? {
        // Set up the cache
        val cacheDir: File = File(c.getExternalCacheDir(), "tiles")
        var cache: DiskTileCache? = null
        try {
            cache = DiskTileCache.open(cacheDir, 1, 3, diskCacheSize)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
        }
        return cache
    }
    /**
     * Picks tile size and scale: on a density 2.0 screen a base layer gets 512 px tiles at scale
     * 2, while overlays, or calls without resources, get 256 px tiles at scale 1.
     */
    private fun newTileProvider(provider: MapProvider, baseUrl: String, sid: String = "", smthDwn: Long = 0L, isForOverlay: Boolean = false): TileProvider {
        val dm = resources?.displayMetrics
        return if (dm == null || isForOverlay) {
            LayerTileProvider(provider, 256, 1f, baseUrl, sid, smthDwn)
        } else {
            LayerTileProvider(provider, (256 * dm.density).toInt(), dm.density, baseUrl, sid, smthDwn)
        }
    }

    /**
     * Runs on an IO thread; stores the provider in the shared companion field so the main-thread
     * job can attach it afterwards.
     */
    private fun loadMapLayer(provider: MapProvider, baseUrl: String, sid: String, smthDwn: Long) {
        tileProvider = newTileProvider(provider, baseUrl, sid, smthDwn, false)
        // The cache is opened once and shared; if opening fails, tileCache stays null and the
        // plain provider is used.
        if (tileCache == null)
            tileCache = openTileCache(activity!!.applicationContext)
        if (tileCache != null) {
            // Cached entries are keyed with the provider name, so switching providers does not mix
            // their tiles.
            tileProvider = CachedTileProvider(provider.name, tileProvider!!, tileCache!!)
        }
    }

    /**
     * Resumes the view and registers all map listeners once the map arrives; googleMap, the ready
     * callback and isMapReady are set only at the end, after listeners and style are in place.
     */
    private fun initMapView() {
        mapView?.onResume()

        mapView?.getMapAsync { map ->

            map.setOnCameraIdleListener {
                val cameraPosition = map.cameraPosition
                // Idle events follow every camera move, but cameraIdleListener hears only about
                // idles whose zoom differs from the last one; the position listener gets every
                // idle.
                if (lastZoom != cameraPosition.zoom) {
                    cameraIdleListener?.onAction()
                    lastZoom = cameraPosition.zoom
                }
                val latLng = cameraPosition.target
                cameraPositionListener?.onCameraChanged(latLng.latitude, latLng.longitude, cameraPosition.zoom, cameraPosition.bearing)
            }


            map.setOnMarkerClickListener { marker ->
                markerClickListener?.onValueReceived(marker.tag)
                // Returning true consumes the click, so the SDK's default marker handling does not
                // run.
                true
            }

            map.setOnMapClickListener {
                mapClickListener?.onRefresh()
            }
            // A long press reports the pressed coordinate with the current zoom truncated to an
            // int, so 15.7 becomes 15, or 0 when there is no camera.
            map.setOnMapLongClickListener { location ->
                val position = googleMap?.cameraPosition
                val zoom = position?.zoom?.toInt() ?: 0
                cameraChangeListener?.onMapMoved(location.latitude, location.longitude, zoom)
            }


            map.uiSettings.setMapToolbarEnabled(false)
            map.uiSettings.setTiltGesturesEnabled(false)

            // The argument is the move-start reason; MAP_TYPE_NORMAL has the same value as
            // REASON_GESTURE, so only user-driven moves dismiss.
            map.setOnCameraMoveStartedListener { mapType ->
                if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                    dismissListener?.onDismiss()
                }
            }


            // Night mode loads the raw JSON style and day mode clears any style; a missing
            // resource is printed and the current style kept.
            try {
                val isDarkMode = (activity!!.resources.configuration.uiMode
                        and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                if (isDarkMode) map.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(activity!!, R.raw.style_json)
                ) else map.setMapStyle(null)
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }

            googleMap = map
            mapTapListener?.onReady()
            isMapReady = true

        }
    }

    /**
     * Swaps the base layer in two steps: the provider is built off the main thread, then the
     * main-thread job waits for it and replaces overlays and map type. Earlier jobs are cancelled
     * first so an older load cannot attach its layer after this one.
     */
    private fun initMapLayer(mapProvider: MapProvider, baseUrl: String, sid: String, smthDwn: Long) {
        if (mapProvider == MapProvider.OSM) {
            // For OSM only, the process-wide http.agent property is set, which HttpURLConnection
            // uses as the default User-Agent.
            val id = "(" + java.lang.System.getProperty("os.name") + " / " + System.getProperty("os.version") + " / " + System.getProperty("os.arch") + ")"

            java.lang.System.setProperty("http.agent", "Android VTM/0.1.0 $id")
        }
        cancelMapLayerJobs() // Ensure previous jobs are cancelled before starting new ones.
        mapLayerDeferred = GlobalScope.async(Dispatchers.IO) {
            loadMapLayer(mapProvider, baseUrl, sid, smthDwn)
        }

        mapStyleJob = GlobalScope.launch(Dispatchers.Main) {
            mapLayerDeferred?.await()
            try {
                // Old overlays are removed before new ones are added, so layers do not stack after
                // a switch.
                if (primaryOverlay != null) {
                    primaryOverlay!!.remove()
                    primaryOverlay = null
                }
                if (secondaryOverlay != null) {
                    secondaryOverlay!!.remove()
                    secondaryOverlay = null
                }
                // Traffic follows the flag from setZoomEnabled; the tile branch below turns it off
                // again.
                googleMap?.setTrafficEnabled(myLocationEnabled)
                // Google providers map to a built-in map type and add no tile overlay; every other
                // provider hides the base map with MAP_TYPE_NONE and draws tiles instead.
                when (mapProvider) {
                    MapProvider.GOOGLE_MAPS_HYBRID -> {
                        googleMap!!.setMapType(GoogleMap.MAP_TYPE_HYBRID)
                    }
                    MapProvider.GOOGLE_MAPS_SATELLITE -> {
                        googleMap!!.setMapType(GoogleMap.MAP_TYPE_SATELLITE)
                    }
                    MapProvider.GOOGLE_MAPS_TERRAIN -> {
                        googleMap!!.setMapType(GoogleMap.MAP_TYPE_TERRAIN)
                    }
                    MapProvider.GOOGLE_MAPS -> {googleMap!!.setMapType(GoogleMap.MAP_TYPE_NORMAL)}
                    else -> {
                        googleMap?.setTrafficEnabled(false)
                        googleMap!!.setMapType(GoogleMap.MAP_TYPE_NONE)

                        // This provider gets two overlays: an uncached 256 px one built here, and
                        // the primary overlay from the shared provider that loadMapLayer may have
                        // wrapped in the cache.
                        if (mapProvider == MapProvider.JALBERIX_MAPS) {
                            val tileProvider = newTileProvider(mapProvider, baseUrl, sid, smthDwn, true)
                            secondaryOverlay = googleMap!!.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
                        }

                        // The shared tileProvider is the one set by the load awaited above.
                        if (tileProvider != null)
                            primaryOverlay = googleMap!!.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider!!))

                    }
                }



                val minZoom = TileUrlProvider.getMaxZoomFor(mapProvider).toFloat()
                googleMap!!.setMaxZoomPreference(minZoom)
                val maxZoom = minZoom + 0.999f
                googleMap!!.setMaxZoomPreference(maxZoom)


            } catch (e: Exception) {
                // Any failure, including googleMap!! before the map is ready, is printed and the
                // switch stops where it failed.
                e.printStackTrace()
            }
        }
    }
    /**
     * Reuses the view cached in MainActivity.layoutViews under controllerKey when present, so the
     * MapView and its map survive controller recreation; only a freshly inflated view calls
     * mapView.onCreate.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        var view: View? = (activity as MainActivity).layoutViews.get(controllerKey())?.firstOrNull()
        if (view == null) {
            view = inflater.inflate(R.layout.controller_google_map, container, false)
            // A new view means a new map, so overlay references in the companion belong to the old
            // map and are dropped.
            if (primaryOverlay != null) {
                primaryOverlay!!.remove()
                primaryOverlay = null
            }
            if (secondaryOverlay != null) {
                secondaryOverlay!!.remove()
                secondaryOverlay = null
            }
            mapView = view.findViewById(R.id.mapView)
            mapView?.onCreate(null)
        } else {
            // A cached view may still sit in its previous container, and a view can have only one
            // parent.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
                view.requestLayout()
            }
            mapView = view.findViewById(R.id.mapView)
        }

        initMapView()
        return view!!
    }

    /**
     * Stores the current view so the next onCreateView under the same key can reuse it.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        (activity as MainActivity).layoutViews.put(controllerKey(), setOf(view))

    }

    /**
     * The view is kept for reuse, but the tile cache is closed and cleared; a close failure is
     * ignored and leaves the field set.
     */
    override fun onDestroyView(view: View) {
        (activity as MainActivity).layoutViews.put(controllerKey(), setOf(view))
        if (tileCache != null) {
            try {
                tileCache!!.close()
                tileCache = null
            } catch (e: IOException) {
            }
        }
        super.onDestroyView(view)
    }

    /**
     * Reads 0 until the map is ready.
     */
    override val currentZoom: Float get() = getZoom()

    override fun setValueCallback(callback: ValueCallback?) {
        markerClickListener = callback
    }

    override fun setDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    override fun setRefreshListener(listener: OnRefreshListener?) {
        mapClickListener = listener
    }

    override fun setLocationListener(listener: OnMapMoveListener?) {
        cameraChangeListener = listener
    }

    override fun setActionListener(listener: OnActionListener?) {
        cameraIdleListener = listener
    }

    override fun setCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraPositionListener = listener
    }

    override fun setReadyListener(listener: OnReadyListener?) {
        mapTapListener = listener
    }

    override fun getReadyListener(): OnReadyListener? = mapTapListener

    override fun setMarkerClickListener(listener: OnMarkerClickListener?) {
        markerUpdateListener = listener
    }

    override fun setMarkerSelectListener(listener: OnMarkerSelectedListener?) {
        markerRemovalListener = listener
    }

    /**
     * Animated; does nothing before the map is ready.
     */
    override fun setZoom(zoom: Float) {
        googleMap?.animateCamera(CameraUpdateFactory.zoomTo(zoom))
    }

    // Stops a map layer still loading
    override fun reloadTiles() {
        cancelMapLayerJobs()
    }

    /**
     * Keyed by the grandparent controller's class name, so controllers under the same kind of
     * parent share one cached view; without a grandparent the key is "Controller".
     */
    fun controllerKey() = parentController?.parentController?.javaClass?.name ?: "Controller"
    /**
     * Uses the preference set by setPadding when present, otherwise the map's own maximum; without
     * either, googleMap!! throws before the map is ready.
     */
    override val maxZoom: Float get() {
        return Companion.maxZoom?.toFloat() ?: googleMap!!.maxZoomLevel
    }

    /**
     * Same fallback as maxZoom, using the recorded minimum.
     */
    override val minZoom2: Float get() {
        return minZoom?.toFloat() ?: googleMap!!.minZoomLevel
    }

    /**
     * Returns a fresh object on each call; before the map is ready its fields keep their initial
     * values.
     */
    override val cameraPosition: MutableCameraPosition get() {
        val mutableCameraPosition = MutableCameraPosition()
        val position = googleMap?.cameraPosition
        if (position != null) {
            mutableCameraPosition.latitude = position.target.latitude
            mutableCameraPosition.longitude = position.target.longitude
            mutableCameraPosition.bearing = position.bearing
            mutableCameraPosition.zoom = position.zoom
        }
        return mutableCameraPosition
    }

    override val visibleRegion: MapBounds get() {
        // Requires a ready map; the !! throws otherwise.
        val geoRect = googleMap?.projection?.visibleRegion!!
        val southwest = geoRect.latLngBounds.southwest
        val northeast = geoRect.latLngBounds.northeast
        return MapBounds(GeoPoint(southwest.latitude, southwest.longitude), GeoPoint(northeast.latitude, northeast.longitude))
    }

    override fun fromScreenLocation(screenX: Float, screenY: Float): GeoPoint? {
        // Screen coordinates are truncated to whole pixels; null is returned before the map is
        // ready.
        val tempLayout = googleMap?.projection?.fromScreenLocation(android.graphics.Point(screenX.toInt(), screenY.toInt()))
        return if (tempLayout != null) GeoPoint(tempLayout.latitude, tempLayout.longitude) else null
    }

    /**
     * Fits all markers in view; an empty list returns early because LatLngBounds.Builder.build
     * throws without points.
     */
    override fun showMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty()) return
        val bounds = LatLngBounds.Builder()
        for (marker in unitMarkers) {
            bounds.include(LatLng(marker.latitude, marker.longitude))
        }
        val padding = resources!!.getDimension(R.dimen.center_on_map_padding).toInt()
        val update = CameraUpdateFactory.newLatLngBounds(bounds.build(), padding)

        val map = googleMap
        map?.animateCamera(update, object : GoogleMap.CancelableCallback {
            override fun onFinish() {
            }

            // If the animation is interrupted, the camera jumps straight to the bounds instead.
            override fun onCancel() {
                map.moveCamera(update)
            }
        })
    }

    /**
     * Adds a marker that is still MarkerOptions; if mapMarker is null or already a live Marker the
     * call returns, so the icon is applied once. Afterwards mapMarker, and any label added, hold
     * live objects.
     */
    override fun setMarkerIcon(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        val newMarker = (unitMarker.mapMarker ?: return) as? MarkerOptions ?: return
        val icon = BitmapDescriptorFactory.fromBitmap(bitmapDescriptor)
        newMarker.icon(icon)
        newMarker.zIndex(
            if (unitMarker.isSelected) 27f else 26f
        )

        val marker = googleMap?.addMarker(newMarker)
        // Requires a ready map; the tag set here is what marker clicks pass to
        // markerClickListener.
        marker!!.tag = unitMarker.tag
        unitMarker.mapMarker = marker

        val mapOptions = unitMarker.nameMarker
        // Each label is added only when its flag is on; otherwise its options stay stored and are
        // not shown.
        if (mapOptions is MarkerOptions && showUnitNames) {
            val mapObject = googleMap?.addMarker(mapOptions)
            unitMarker.nameMarker = mapObject
        }
        val labelOptions = unitMarker.driverMarker
        if (labelOptions is MarkerOptions && secondaryLabelsVisible) {
            // The driver label moves one label height lower when the name label takes the -1.8
            // slot.
            if (showUnitNames) labelOptions.anchor(0.5F, -2.8f) else labelOptions.anchor(0.5F, -1.8f)
            val mapObject = googleMap?.addMarker(labelOptions)
            unitMarker.driverMarker = mapObject
        }
        // markerUpdateListener is notified after each add.
        markerUpdateListener?.onMarkerClicked(unitMarker)
    }

    /**
     * Affects only markers added later through setMarkerIcon; labels already on the map stay.
     */
    override fun setCompassEnabled(visible: Boolean) {
        showUnitNames = visible
    }

    /**
     * Animates one zoom level in and reports 0,0 as position with zero bearing; getZoom is read
     * right after the animation starts, so it returns the zoom at that moment.
     */
    override fun clearMap() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
        cameraPositionListener?.onCameraChanged(
            0.0,
            0.0,
            getZoom(),
            0F)
    }

    /**
     * Returns a marker with a centred anchor as options only; it reaches the map through
     * setMarkerIcon.
     */
    override fun createMarker(lat: Double, lng: Double): UnitMarker {
        val unitMarker = UnitMarker.create(lat, lng)
        val googleMarker = MarkerOptions()
            .position(LatLng(unitMarker.latitude, unitMarker.longitude))
            .anchor(0.5F, 0.5F)
        unitMarker.mapMarker = googleMarker
        return unitMarker
    }

    /**
     * Animates to the given target, zoom and bearing with tilt forced to 0; nothing happens before
     * the map is ready.
     */
    override fun moveCamera(mapCameraPosition: MutableCameraPosition) {
        if (googleMap?.cameraPosition != null) {
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(LatLng(mapCameraPosition.latitude, mapCameraPosition.longitude))
                    .zoom(mapCameraPosition.zoom)
                    .bearing(mapCameraPosition.bearing)
                    .tilt(0f)
                    .build()
            )
            googleMap?.animateCamera(update)
        }
    }

    /**
     * Always clears the map, removing markers, polylines and overlays, then reloads the layer only
     * when the type differs, is unknown, or is MAP_TYPE_NONE. Example: with NORMAL shown,
     * GOOGLE_MAPS gives NORMAL on both sides and no reload; any tile provider maps to NONE and
     * always reloads.
     */
    override fun initMapLayer(
        mapLayer: MapProvider,
        baseUrl: String,
        sessionId: String,
        smthDwn: Long,
        isForOverlay: Boolean
    ) {
        val mapType = googleMap?.mapType
        val type: Int
        when (mapLayer) {
            MapProvider.GOOGLE_MAPS_HYBRID -> {
                type = GoogleMap.MAP_TYPE_HYBRID
            }
            MapProvider.GOOGLE_MAPS_SATELLITE -> {
                type = GoogleMap.MAP_TYPE_SATELLITE
            }
            MapProvider.GOOGLE_MAPS_TERRAIN -> {
                type = GoogleMap.MAP_TYPE_TERRAIN
            }
            MapProvider.GOOGLE_MAPS -> {type = GoogleMap.MAP_TYPE_NORMAL}
            else -> type = GoogleMap.MAP_TYPE_NONE
        }

        googleMap?.clear()
        if (mapType == null || mapType != type || mapType == GoogleMap.MAP_TYPE_NONE) {

            initMapLayer(mapLayer, baseUrl, sessionId, smthDwn)
        }
    }

    /**
     * Removes the geofence overlay if present; a second call finds null and does nothing.
     */
    override fun clearOverlays() {
        if (geofenceOverlay != null) {
            geofenceOverlay!!.remove()
            geofenceOverlay = null
        }
    }

    /**
     * Animates one zoom level out and reports 0,0 with zero bearing, using the zoom read as the
     * animation starts.
     */
    override fun zoomIn() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
        cameraPositionListener?.onCameraChanged(
            0.0,
            0.0,
            getZoom(),
            0F)
    }

    /**
     * Removes any geofence overlay, then removeLayerUrl adds a fresh one for the given URL and
     * session.
     */
    override fun addLayerUrl(baseUrl: String, sid: String) {
        clearOverlays()
        removeLayerUrl(baseUrl, sid)
    }

    /**
     * Builds the marker and its label options without adding anything to the map; setMarkerIcon
     * adds them later. Label failures are rethrown as a new exception carrying device model, SDK
     * level and map state.
     */
    override fun addMarker(
        unit: UnitModel,
        selected: Boolean
    ): UnitMarker {
        val unitMarker: UnitMarker = UnitMarker.fromUnit(unit)

        val googleMarker = MarkerOptions()
            .position(LatLng(unitMarker.latitude, unitMarker.longitude))
            .anchor(0.5F, 0.5F)
            .zIndex(
                if (selected) 27F else 26F
            )
            .flat(true)

        unitMarker.mapMarker = googleMarker

        try {
            val labelMarkerOptions = createLabelMarkerOptions(
                unitMarker.name,
                unitMarker.latitude,
                unitMarker.longitude,
                selected,
                0.5F,
                -1.8f
            )
            unitMarker.nameMarker = labelMarkerOptions
        } catch (e: Exception) {
            throw Exception("${Build.MODEL}, ${Build.VERSION.SDK_INT}, is_map_enable=${googleMap!=null}, is_map_ready=$isMapReady")
        }

        val driverNames = unitMarker.attachedDriverNames
        // One driver shows that name; several show a count followed by the map_drivers string, so
        // three drivers give "3 " and that string.
        if (!driverNames.isNullOrEmpty()) {
            try {
                val jsonObj = if (driverNames.size == 1) driverNames.first() else driverNames.size.toString() + " " + activity?.getString(
                    R.string.map_drivers)
                val text = jsonObj
                val optionsData = createLabelMarkerOptions(text, unitMarker.latitude, unitMarker.longitude, selected, 0.5F, -2.8F)
                unitMarker.driverMarker = optionsData
            } catch (e: Exception) {
                throw Exception("${Build.MODEL}, ${Build.VERSION.SDK_INT}, is_map_enable=${googleMap!=null}, is_map_ready=$isMapReady")
            }

        }

        return unitMarker
    }

    /**
     * Traffic and the recorded flag change only once the map is ready; before that the flag is
     * forced to false.
     */
    fun setZoomEnabled(enabled: Boolean) {
        if (googleMap?.mapType != null) {
            googleMap?.setTrafficEnabled(enabled)
            myLocationEnabled = enabled
        } else {
            myLocationEnabled = false
        }
    }

    /**
     * Jumps without animation to zoom 4 and then to a fixed coordinate; the zoom is set first so
     * the second move keeps it.
     */
    override fun invalidateMap() {
        if (googleMap != null) {
            googleMap?.moveCamera(CameraUpdateFactory.zoomTo(4F))
            googleMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(51.49340, .00980)))
        }
    }

    /**
     * Adds the location marker at once, with id -1 and empty strings; before the map is ready
     * mapMarker ends up null.
     */
    override fun createLocationMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker {
        val myLocationGoogleMarker: MarkerOptions

        val myLocationMarker = UnitMarker(-1, currentLocation.latitude, currentLocation.longitude, "", "")
        myLocationGoogleMarker = MarkerOptions()
            .position(LatLng(myLocationMarker.latitude, myLocationMarker.longitude))
            .icon(BitmapDescriptorFactory.fromBitmap(myLocationBitmap))
            .anchor(0.5F, 0.5F)
            .zIndex(27F)
            .flat(true)

        val gMapObject = googleMap?.addMarker(myLocationGoogleMarker)

        myLocationMarker.mapMarker = gMapObject

        return myLocationMarker
    }

    /**
     * The model coordinates always update; the map marker moves only if it is already a live
     * Marker.
     */
    override fun updateMarkerPosition(
        myLocationMarker: UnitMarker,
        currentLocation: Location
    ): UnitMarker {
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude

        val googleMarker = myLocationMarker.mapMarker ?: return myLocationMarker
        if (googleMarker is Marker) {
            googleMarker.setPosition(LatLng(currentLocation.latitude, currentLocation.longitude))
        }

        return myLocationMarker
    }

    /**
     * Moves the marker and both labels to the same coordinate; each moves only if live, and the
     * listener fires only when the main marker moved.
     */
    override fun setMarkerPosition(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>) {
        val marker = unitMarkerFrom.mapMarker
        if (marker is Marker) {
            marker.setPosition(LatLng(position.first, position.second))
            markerUpdateListener?.onMarkerClicked(unitMarkerFrom)
        }
        val nameMarker = unitMarkerFrom.nameMarker
        if (nameMarker is Marker) {
            nameMarker.setPosition(LatLng(position.first, position.second))
        }
        val driverMarker = unitMarkerFrom.driverMarker
        if (driverMarker is Marker) {
            driverMarker.setPosition(LatLng(position.first, position.second))
        }
    }

    /**
     * Removes whichever parts are live; markerRemovalListener is notified in every case, even when
     * nothing was on the map.
     */
    override fun removeMarker(unitMarker: UnitMarker) {
        val marker = unitMarker.mapMarker
        if (marker is Marker) marker.remove()
        val nameMarker = unitMarker.nameMarker
        if (nameMarker is Marker) nameMarker.remove()
        val driverMarker = unitMarker.driverMarker
        if (driverMarker is Marker) driverMarker.remove()
        markerRemovalListener?.onMarkerSelected(unitMarker)
    }

    /**
     * Both moves are instant; zooming to 16 first keeps that zoom for the recentre.
     */
    override fun centerOnMarker(unitMarker: UnitMarker, withZoom: Boolean) {
        if (withZoom) {
            googleMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))
        }
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(unitMarker.latitude, unitMarker.longitude)))
    }

    /**
     * Returns 0 before the map is ready.
     */
    fun getZoom(): Float {
        return googleMap?.cameraPosition?.zoom ?: 0f
    }

    /**
     * Keeps target and zoom, changes the bearing, and flattens tilt to 0.
     */
    fun setCameraBearing(bearing: Float) {

        val cameraPosition = googleMap?.cameraPosition
        if (cameraPosition != null) {
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(cameraPosition.target)
                    .zoom(cameraPosition.zoom)
                    .bearing(bearing)
                    .tilt(0f)
                    .build()
            )
            googleMap?.animateCamera(update)
        }
    }

    /**
     * zIndex is used as the pixel padding of the bounds fit, and the fit is skipped when too
     * little screen remains around it.
     */
    override fun setOverlayZIndex(geoRect: MapBounds, zIndex: Int) {

        val rect1 = geoRect
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Only one padding is subtracted per side: with a 1080 px width and padding 1040, 40 px
        // remain, so it returns unless dpToPx(80f) is 40 or less.
        if (displayMetrics.heightPixels - zIndex < dpToPx(80f) || displayMetrics.widthPixels - zIndex < dpToPx(80f))
            return
        val googleRect = LatLngBounds(
            LatLng(rect1.southwest.latitude, rect1.southwest.longitude),
            LatLng(rect1.northeast.latitude, rect1.northeast.longitude)
        )

        // newLatLngBounds with padding can fail, for example while the map view has no size yet;
        // the error is printed.
        try {
            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    googleRect,
                    zIndex
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the geofence overlay with a new tile layer at zIndex 25, below markers and tracks;
     * requires a ready map because of googleMap!!.
     */
    override fun removeLayerUrl(baseUrl: String, sessionId: String) {
        if (geofenceOverlay != null) {
            geofenceOverlay!!.remove()
            geofenceOverlay = null
        }
        val tileProvider = newTileProvider(MapProvider.JALBERIX_GEOFENCES, baseUrl, sessionId, 0L, false)
        geofenceOverlay = googleMap!!.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider).zIndex(25f))

    }

    /**
     * Applies map padding unless the space left between opposite paddings is below dpToPx(80f);
     * height 2000 with top and bottom 900 leaves 200 px, so it returns when that threshold exceeds
     * 200.
     */
    override fun animateToBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        animate: Boolean
    ) {
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        if (displayMetrics.heightPixels - top - bottom < dpToPx(80f) || displayMetrics.widthPixels - left - right < dpToPx(80f))
            return
        // With animate set, the position captured before the padding change is applied again by an
        // instant move, keeping the same target; nothing is animated.
        if (animate) {
            if (googleMap?.cameraPosition == null) return
            val cameraPosition =
                googleMap!!.cameraPosition
            googleMap?.setPadding(
                left, top, right,
                bottom
            )
            val update = CameraUpdateFactory.newCameraPosition(cameraPosition)
            googleMap?.moveCamera(update)
        } else {
            googleMap?.setPadding(
                left, top, right,
                bottom
            )
        }
    }

    /**
     * Controls only whether later setMarkerIcon calls add driver labels.
     */
    override fun setTrafficEnabled(enabled: Boolean) {
        secondaryLabelsVisible = enabled
    }

    /**
     * Jumps to the marker; selected uses zoom 16, otherwise zoom, tilt and bearing stay. Requires
     * a ready map.
     */
    override fun setMarkerVisible(marker: UnitMarker, selected: Boolean) {
        val mapPosition: CameraPosition = googleMap!!.cameraPosition
        val pos =  CameraPosition(
                LatLng(marker.latitude, marker.longitude),
                if (selected) 16.0f else mapPosition.zoom,
                mapPosition.tilt,
                mapPosition.bearing)

        val update = CameraUpdateFactory.newCameraPosition(pos)
        googleMap?.moveCamera(update)
    }

    /**
     * Turns scroll gestures, zoom gestures and view clickability on or off together.
     */
    override fun setMyLocationEnabled(enabled: Boolean) {
        gesturesEnabled = enabled
        googleMap?.uiSettings?.setScrollGesturesEnabled(gesturesEnabled)
        googleMap?.uiSettings?.setZoomGesturesEnabled(gesturesEnabled)

        mapView?.setClickable(gesturesEnabled)
    }

    /**
     * Expects a wrapper still holding options; each part is added and its field replaced with the
     * live object. End marker and track are added only when present, and the end marker needs a
     * ready map.
     */
    override fun addOverlay(eventMarker: EventMarkerWrapper) {
        val markerData: EventMarkerData = eventMarker.data
        val start = markerData.startMarker
        var mark: Marker? = null
        if (googleMap !=null) mark = googleMap!!.addMarker(start as MarkerOptions)
        if (mark != null) eventMarker.data.startMarker = mark

        if (markerData.endMarker != null) {
            val end = markerData.endMarker
            val endGoogle = googleMap?.addMarker(end as MarkerOptions)
            eventMarker.data.endMarker = endGoogle!!
        }

        if (markerData.track != null) {
            val route = markerData.track as PolylineOptions

            // A white 6dp line at zIndex 26 under the 3dp track at 27 or 28 gives the route a
            // white border.
            val routeRed = PolylineOptions()
                .color(ContextCompat.getColor(activity!!, R.color.white))
                .width(dpToPxFloat(6f))
                .geodesic(true)
                .zIndex(26F)
                .addAll(route.points)

            // The cast requires the track field to still hold PolylineOptions.
            val googlePolyline = googleMap?.addPolyline(route)
            val googlePolylineRed = googleMap?.addPolyline(routeRed)
            eventMarker.data.track = googlePolyline
            eventMarker.data.trackOutline = googlePolylineRed
        }

    }

    /**
     * Removes only parts that are live; a wrapper still holding options is left unchanged.
     */
    override fun removeOverlay(eventMarker: EventMarkerWrapper) {
        val markerData: EventMarkerData = eventMarker.data
        val start = markerData.startMarker
        if (start is Marker) start.remove()

        if (markerData.endMarker != null && markerData.endMarker is Marker) (markerData.endMarker as Marker).remove()
        if (markerData.track != null && markerData.track is Polyline) (markerData.track as Polyline).remove()
        if (markerData.trackOutline != null && markerData.trackOutline is Polyline) (markerData.trackOutline as Polyline).remove()
    }

    /**
     * Trip and total events become tracks with visible endpoints, speeding becomes a track with
     * hidden endpoints, and all other types, including an unknown code, become one point marker.
     */
    override fun createEventMarker(event: UnitEvent): EventMarkerWrapper {
        val type: EventType? = EventType.fromCode(event.type)
        if (type == EventType.TRIP || type == EventType.TOTAL) return createTripEventMarker(event)
        if (type == EventType.SPEEDING) return createRouteEventMarker(event, event)
        return createLocationEventMarker(event)
    }

    /**
     * Requires a ready map.
     */
    override fun toScreenPoint(latitude: Double, longitude: Double): android.graphics.Point {
        return googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))!!
    }

    /**
     * The whole-level maximum is extended by 0.999, so 18 allows zooming to 18.999 but not 19;
     * both values are stored for maxZoom and minZoom2.
     */
    override fun setPadding(minZoomLevel: Int, maxZoomLevel: Int) {
        googleMap?.setMinZoomPreference(minZoomLevel.toFloat())
        googleMap?.setMaxZoomPreference(maxZoomLevel + 0.999F)
        minZoom = minZoomLevel
        Companion.maxZoom = maxZoomLevel
    }

    /**
     * Draws nothing below zoom 13 or before the map is ready. Each segment gets an outline and a
     * line, and alpha drops by 17 per segment, so from 255 the sixteenth segment and later are
     * fully transparent.
     */
    override fun showBaseLayer(velraTor: VelraTor, color: Int, outlineColor: Int) {
        val map = googleMap ?: return
        if (map.cameraPosition.zoom < 13f) return
        val polylines = ArrayList<Polyline>()
        // Each following segment is drawn more transparent
        var alpha = 255
        for (points in velraTor.zoneSegmentsView.values) {
            val outline = PolylineOptions()
                .width(dpToPxFloat(6f))
                .color(ColorUtils.setAlphaComponent(outlineColor, alpha))
                .zIndex(26F)
                .geodesic(true)
                .addAll(points.map { LatLng(it.latitude, it.longitude) })
            val line = PolylineOptions()
                .width(dpToPxFloat(3f))
                .color(ColorUtils.setAlphaComponent(color, alpha))
                .zIndex(27F)
                .geodesic(true)
                .addAll(points.map { LatLng(it.latitude, it.longitude) })
            alpha = maxOf(0, alpha - 17)
            googleMap?.addPolyline(outline)?.let { polylines.add(it) }
            googleMap?.addPolyline(line)?.let { polylines.add(it) }
        }
        // The created polylines are stored on the tag so fitBounds can remove them; when nothing
        // was drawn the earlier tag is kept.
        if (polylines.isNotEmpty()) {
            velraTor.tag = TracePolylines(polylines)
        }
    }

    /**
     * Removes the polylines stored by showBaseLayer; does nothing if the tag holds anything else,
     * and leaves the tag itself in place.
     */
    override fun fitBounds(velraTor: VelraTor) {
        val trace = velraTor.tag as? TracePolylines
        trace?.polylines?.forEach { it.remove() }
    }

    /**
     * Moves the camera to show an event already on the map: a single marker is centred at zoom 16,
     * a route is fitted around both ends and its track.
     */
    override fun updateOverlay(eventMarker: EventMarkerWrapper) {

        val markerData: EventMarkerData = eventMarker.data
        val start = markerData.startMarker
        if (start !is Marker) return
        var update: CameraUpdate
        if (markerData.endMarker == null) {
            val gStartMarker = start as Marker
            update = CameraUpdateFactory.newLatLngZoom(gStartMarker.position, 16f)
        } else {
            if (markerData.endMarker !is Marker) return
            val boundsRoute = LatLngBounds.Builder()
            val gFinishMarker = start as Marker
            boundsRoute.include(gFinishMarker.position)
            val gStartIsland = markerData.endMarker as Marker
            boundsRoute.include(gStartIsland.position)
            if (markerData.track != null) {
                val route = markerData.track as Polyline
                for (mk in route.points) {
                    boundsRoute.include(mk)
                }
            }

            val padding = resources!!.getDimension(R.dimen.center_on_map_padding).toInt()

            update = CameraUpdateFactory.newLatLngBounds(boundsRoute.build(), padding)
            // Trial move: apply the bounds instantly, read the resulting zoom, then jump back, so
            // the final animation can be capped. A short route fitting at zoom 18.2 animates to
            // its centre at 16; one fitting at 12 keeps the bounds update.
            val oldPos = googleMap?.cameraPosition
            try {
                googleMap?.moveCamera(update)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val newPos = googleMap?.cameraPosition
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    oldPos!!.target,
                    oldPos.zoom
                )
            )
            if (newPos!!.zoom > 16f) {
                update = CameraUpdateFactory.newLatLngZoom(
                    newPos.target,
                    16f
                )
            }
        }
        try {
            googleMap?.animateCamera(update)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds tile URLs from the template returned by TileUrlProvider.tilePath, split once at
     * construction so each tile request only fills in placeholders.
     */
    inner class LayerTileProvider(layer: MapProvider, tileSize: Int, scale: Float, baseUrl: String,
                                  sid: String, smthDwn: Long) : UrlTileProvider(tileSize, tileSize) {
        private val layer: MapProvider
        private val urlFactory: TileUrlProvider = TileUrlProvider(layer)
        private val baseUrl: String
        private val urlParts: List<String>

        init {
            this.layer = layer
            this.baseUrl = baseUrl
            val baseUrl2: String = urlFactory.tilePath(sid, scale, smthDwn)
            // Split the url at each placeholder, the parts are appended on each tile call
            urlParts = Regex("\\{|\\}").split(baseUrl2, 0)
        }

        /**
         * Starts with urlFactory.url(baseUrl), then appends each part, treating one-character
         * parts as placeholders. For a template "a/{Z}/{X}/{Y}" the parts are "a/", "Z", "/", "X",
         * "/", "Y", so x 3, y 5, zoom 4 appends "a/4/3/5"; "/" is copied as is.
         */
        override fun getTileUrl(x: Int, y: Int, zoom: Int): URL {
            val url = StringBuilder()
            url.append(urlFactory.url(baseUrl))
            for (p2 in urlParts) {
                if (p2.length != 1) {
                    url.append(p2)
                    continue
                }
                val placeHolder = p2[0]
                if (placeHolder == 'X') {
                    url.append(x)
                } else if (placeHolder == 'Y') {
                    url.append(y)
                }
                else if (placeHolder == 'Z') {
                    url.append(zoom)
                }
                else if (placeHolder == 'G') {
                    // G counts zoom from the other end: zoom 5 gives 12, zoom 17 gives 0.
                    val gZoom = 17 - zoom
                    url.append(gZoom)
                }
                else {
                    url.append(p2)
                }
            }
            try {
                return URL(url.toString())
            } catch (e: MalformedURLException) {
                // A malformed URL becomes an AssertionError, which is not an Exception and so
                // passes through catch (e: Exception) handlers.
                throw AssertionError(e)
            }

        }
    }

    /**
     * Stops any layer load still running when the controller detaches.
     */
    override fun onDetach(view: View) {
        cancelMapLayerJobs()
    }
}
