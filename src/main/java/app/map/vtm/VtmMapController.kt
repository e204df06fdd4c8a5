package app.map.vtm

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.event.createEventBitmap
import app.format.dpToPx
import app.format.dpToPxFloat
import app.format.getColorFromResource
import app.format.renderTextToBitmap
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
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.vtm.AndroidMarker
import com.jalberix.vtm.MapController
import com.jalberix.vtm.TextureMapView
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.presentation.MainActivity
import java.io.File
import java.io.IOException
import kotlin.math.log2
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Map controller backed by a VTM [TextureMapView].
 */
class VtmMapController : com.bluelinelabs.conductor.Controller(), MapViewCallbacks {
    private var mapView: TextureMapView? = null
    private var map: MapController? = null
    private var unitMarkerOverlay: wu.b_2<AndroidMarker>? = null
    private lateinit var mRouteOverlay: vu.h_2
    private lateinit var mrSpeedingRouteOverlay: vu.h_2
    private lateinit var mRouteBgOverlay: vu.h_2
    private var lastZoom = -1f

    // False when a cached map view is reused; its base layers are then kept
    private var needsInit: Boolean = true

    private var readyListener: OnReadyListener? = null
    var trackListener: OnActionListener? = null
        private set
    var scrollListener: OnCameraChangeListener? = null
        private set
    var markerTapListener: OnMarkerClickListener? = null
        private set
    var markerHoverListener: OnMarkerSelectedListener? = null
        private set
    var clickListener: OnRefreshListener? = null
        private set
    var mapMoveListener: OnMapMoveListener? = null
        private set
    var dismissListener: OnDismissListener? = null
        private set
    var unitClickListener: ValueCallback? = null
        private set
    private var showSecondaryMarkers = false
    private var showTertiaryMarkers = false
    private var followPrimary: Boolean = true
    private var topPadding = 0
    private var bottomPadding = 0

    // Tile cache settings
    private val maxDiskCacheSizeBytes = 100 * 1024 * 1024L

    var layerDeferred: Deferred<Unit>? = null
        private set
    private var layerJob: Job? = null

    var overlayLayers: MutableList<vu.c_2> = ArrayList()
        private set

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        mapView?.pause()
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        mapView?.resume()
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        (activity as MainActivity).layoutViews["R.layout.controller_vtm_map"] = setOf(view)
    }

    override fun onDestroyView(view: View) {
        (activity as MainActivity).layoutViews["R.layout.controller_vtm_map"] = setOf(view)
        setReadyListener(null)
        setValueCallback(null)
        setRefreshListener(null)
        setLocationListener(null)
        setActionListener(null)

        diskCache?.let { cache ->
            try {
                cache.close()
                diskCache = null
            }
            catch (e: IOException) {
                e.printStackTrace()
            }
        }
        clearOverlays2()
        super.onDestroyView(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?,
    ): View {
        this.needsInit = true
        var view = (activity as MainActivity).layoutViews["R.layout.controller_vtm_map"]?.firstOrNull()
        if (view == null) {
            view = inflater.inflate(R.layout.controller_vtm_map, container, false)
        } else {
            // A cached view is detached from its previous parent before reuse
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
                view.requestLayout()
            }
            this.needsInit = false
        }

        mapView = view!!.findViewById(R.id.mapView)
        setupMap(view)
        return view
    }

    // Core VTM setup: map, overlays, listeners
    private fun setupMap(view: View) {
        bv.h_2.j(getColorFromResource(activity!!, R.color.background_app))
        map = mapView!!.controller

        // Reports the camera position on input events
        map!!.a.a(av.d_2.d_3 { _, _ ->
            val mapPosition = getMapPosition()
            val zoom = log2(mapPosition.c).toFloat()
            this.dismissListener?.onDismiss()
            this.scrollListener?.onCameraChanged(mapPosition.b(), mapPosition.c(), zoom, 0f)
        })
        // On position updates the action listener is notified only when the zoom changes
        map!!.b.a(av.d_2.e_2 { event, _ ->
            if (event == av.d_2.r) {
                val mapPosition = getMapPosition()
                val zoom = log2(mapPosition.c).toFloat()
                if (lastZoom != zoom) {
                    trackListener?.onAction()
                    lastZoom = zoom
                }
                this.scrollListener?.onCameraChanged(mapPosition.b(), mapPosition.c(), zoom, 0f)
            }
        })

        // Setup layers
        if (needsInit) {
            try {
                map?.f()
                if (map!!.q().size > 2) {
                    map!!.q()[2].j()
                    map!!.q().removeAt(2)
                }
                if (map!!.q().size > 1) {
                    map!!.q()[1].j()
                    map!!.q().removeAt(1)
                }
                val mapOverlay = MapOverlay(map)
                val arrowOverlay = MapOverlay(map)
                map!!.q().add(1, arrowOverlay)
                map!!.q().add(2, mapOverlay)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
        map!!.q().let { layers ->
            layers.subList(3, map!!.q().size).clear()
        }

        val pinIcon = ou.b_2.g(resources, R.drawable.active_map_pin)
        val defaultDrawable = wu.g_2(pinIcon, wu.g_2.b_2.CENTER, true)
        unitMarkerOverlay = wu.b_2(map, ArrayList<AndroidMarker>(), defaultDrawable, object : wu.b_2.d_2<AndroidMarker> {
            override fun a(itemIndex: Int, item: AndroidMarker?): Boolean = true
            override fun b(itemIndex: Int, item: AndroidMarker?): Boolean {
                unitClickListener?.onValueReceived(item!!.b())
                return true
            }
        })

        // create polylines for the event route
        val color = ContextCompat.getColor(activity!!.applicationContext, R.color.event_track)
        val routeStyle = ev.a_2(color, dpToPx(2f).toFloat(), su.b_2.ROUND)
        val startColor = ContextCompat.getColor(activity!!.applicationContext, R.color.white)
        val routeBgStyle = ev.a_2(startColor, dpToPx(4f).toFloat(), su.b_2.ROUND)
        val remainingRouteColor =
            ContextCompat.getColor(activity!!.applicationContext, R.color.background_critical)
        val speedingRouteStyle = ev.a_2(remainingRouteColor, dpToPx(2f).toFloat(), su.b_2.ROUND)
        mRouteOverlay = vu.h_2(map, routeStyle)
        mrSpeedingRouteOverlay = vu.h_2(map, speedingRouteStyle)
        mRouteBgOverlay = vu.h_2(map, routeBgStyle)

        // Tap on the map → clickListener, long press → mapMoveListener with the pressed location
        val tapLayer = object : TapGestureLayer(map!!) {
            override fun onSingleTap(e: uu.f_2) {
                clickListener?.onRefresh()
                super.onSingleTap(e)
            }

            override fun onLongPress(e: uu.f_2) {
                val loc = fromScreenLocation(e.e(), e.g())
                if (loc != null) {
                    mapMoveListener?.onMapMoved(loc.latitude, loc.longitude, currentZoom.toInt())
                }
            }
        }
        val layerList = map!!.q()
        layerList.add(3, vu.h_2(map, routeStyle))
        layerList.add(4, mRouteBgOverlay)
        layerList.add(5, mRouteOverlay)
        layerList.add(6, mrSpeedingRouteOverlay)
        layerList.add(7, unitMarkerOverlay)
        layerList.add(tapLayer)

        unitMarkerOverlay?.s()
        // Notify the ready listener shortly after setup
        view.postDelayed({
            readyListener?.onReady()
        }, 100)

        map!!.v(true)
    }

    private fun getMapPosition(): tu.d_2 {
        val pos = tu.d_2()
        map?.w()?.f(pos)
        return pos
    }

    private fun applyCameraPosition(position: tu.d_2) {
        val controller = map
        if (controller != null) {
            controller.d()?.f(position)
            controller.v(true)
        }
    }

    private fun cancelLayerJobs() {
        if (layerDeferred != null && layerDeferred!!.isActive) {
            layerDeferred?.cancel()
        }
        if (layerJob != null && layerJob!!.isActive) {
            layerJob?.cancel()
        }
    }

    private fun clearOverlays2() {
        overlayLayers.forEach { it.j() }
        overlayLayers.clear()
    }

    private fun createMapLayer(
        mapLayer: MapProvider, baseUrl: String, sessionId: String = "", tileVersion: Long,
        cache: Boolean = true, dpi: Boolean = false,
    ): MapTileLayer {
        val dpr = if (dpi) 1f else resources!!.displayMetrics.density
        val vf = TileUrlProvider(mapLayer).url(baseUrl)
        val tileSource = hv.a_2.r()
            .h(vf)
            .a("${mapLayer.name}_$sessionId")
            .g(TileUrlProvider(mapLayer).tilePath(sessionId, dpr, tileVersion))
            .f(wb.a_2.a_3())
            .i()

        tileSource.n { source, tile -> buildTileUrl(source, tile) }
        val sharedTileCache = tileCache
        if (sharedTileCache != null && cache) {
            tileSource.f(sharedTileCache)
        }
        return MapTileLayer(map!!, tileSource)
    }

    private fun initTileCache(mapLayer: MapProvider) {
        try {
            if (diskCache == null) {
                diskCache = openDiskCache(activity!!.applicationContext)
            }
            if (diskCache != null) {
                tileCache = TileCache(mapLayer.name, diskCache!!)
            }
        }
        catch (e: Exception) {
        }
    }

    private fun openDiskCache(context: Context): yg.a_2? {
        return try {
            yg.a_2.h0(File(context.externalCacheDir, "vtiles"), 1, 1, maxDiskCacheSizeBytes)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
            null
        }
    }

    // region MapViewCallbacks Implementation

    override val currentZoom: Float
        get() = log2(getMapPosition().c).toFloat()

    override val cameraPosition: MutableCameraPosition
        get() {
            val mapPosition = getMapPosition()
            return MutableCameraPosition().apply {
                bearing   = -mapPosition.d          // negated for CW consistency
                latitude  = mapPosition.b()
                longitude = mapPosition.c()
                zoom      = currentZoom
            }
        }

    override fun setZoom(zoom: Float) {
        val mapPosition = getMapPosition()
        mapPosition.h(zoom)
        map!!.d().f(mapPosition)
        map!!.v(true)
    }

    override fun setCompassEnabled(enabled: Boolean) {
        showSecondaryMarkers = enabled
    }

    override fun setTrafficEnabled(enabled: Boolean) {
        showTertiaryMarkers = enabled
    }

    override val minZoom2: Float
        get() = map!!.w().i()

    override val maxZoom: Float
        get() = log2(map!!.w().g()).toFloat()

    override val visibleRegion: MapBounds
        get() {
            val box = map!!.w().d(null, 0)
            box.c()
            val topOffset = box.b() * (topPadding.toFloat() / mapView!!.height)
            val bottomOffset = box.b() * (bottomPadding.toFloat() / mapView!!.height)
            // Shrink the visible box by the top and bottom paddings
            box.c += bottomOffset
            box.d -= topOffset
            return MapBounds(
                northeast = GeoPoint(box.c, box.a),
                southwest = GeoPoint(box.d, box.b)
            )
        }

    override fun setMyLocationEnabled(enabled: Boolean) {
        map?.h()?.l(enabled)
        map?.h()?.n(enabled)
        map?.h()?.m(enabled)
        mapView?.isClickable = enabled
    }

    override fun setPadding(minZoomLevel: Int, maxZoomLevel: Int) {
        map!!.w().n(minZoomLevel)
        map!!.w().m((1 shl (maxZoomLevel + 1)) - 1.0)
    }

    override fun setOverlayZIndex(geoRect: MapBounds, padding: Int) {
        val bounds = tu.a_2(
            listOf(
                tu.c_2(geoRect.southwest.latitude, geoRect.southwest.longitude),
                tu.c_2(geoRect.northeast.latitude, geoRect.northeast.longitude)
            )
        )
        val pos = tu.d_2()
        val width = mapView!!.width
        val height = mapView!!.height - (topPadding + bottomPadding)
        val doublePadding = padding * 2
        pos.i(bounds, width - doublePadding, height - doublePadding)
        if (pos.e() > 16) pos.l(16)
        map!!.d().f(pos)
    }

    override fun zoomIn() {
        map!!.d().g(300, 0.5, 0f, 0f)
        map!!.v(true)
    }

    override fun removeLayerUrl(baseUrl: String, sessionId: String) {
        try {
            val layers = map!!.q()
            val mapLayer = createMapLayer(MapProvider.JALBERIX_GEOFENCES, baseUrl, sessionId, 0L, false)
            if (layers.size > 3) {
                layers[3].j()
                layers.removeAt(3)
            }
            layers.add(3, mapLayer)
            map!!.b.b(av.d_2.k, getMapPosition())
            map!!.v(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun addLayerUrl(baseUrl: String, sid: String) {
        try {
            val mapLayer = createMapLayer(MapProvider.JALBERIX_GEOFENCES, baseUrl, sid, 0L, false)

            val layers = map!!.q()
            if (layers.size > 3) {
                layers[3].j()
                layers.removeAt(3)
            }
            layers.add(3, mapLayer)
            map!!.b.b(av.d_2.k, getMapPosition())
            map!!.v(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun clearOverlays() {
        try {
            val layers = map!!.q()
            if (layers.size > 3) {
                layers[3].j()
                layers.removeAt(3)
            }
            layers.add(3, MapOverlay(map))
            map!!.b.b(av.d_2.k, getMapPosition())
            map!!.v(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun invalidateMap() {
        val pos = tu.d_2()
        pos.j(51.4934, 0.0098)
        pos.l(4)
        map!!.d().f(pos)
        map!!.v(true)
    }

    override fun clearMap() {
        map!!.d().g(300, 2.0, 0f, 0f)
        map!!.v(true)
    }

    override fun fitBounds(velraTor: VelraTor) {
        val overlays = (velraTor.tag as? TraceOverlays)?.overlays
        overlays?.forEach { map?.q()?.remove(it) }
        map?.v(true)
    }

    override fun reloadTiles() {
        cancelLayerJobs()
    }

    override fun fromScreenLocation(x: Float, y: Float): GeoPoint? {
        val loc = map?.w()?.b(x, y)
        return if (loc != null) GeoPoint(loc.i(), loc.j()) else null
    }

    override fun moveCamera(mapCameraPosition: MutableCameraPosition) {
        val mapPosition = getMapPosition()
        mapPosition.h(-mapCameraPosition.bearing)
        mapPosition.j(mapCameraPosition.latitude, mapCameraPosition.longitude)
        mapPosition.l(mapCameraPosition.zoom.toInt())
        map!!.d().f(mapPosition)
        map!!.v(true)
    }

    override fun initMapLayer(mapLayer: MapProvider, baseUrl: String, sessionId: String, tileVersion: Long, enabled: Boolean) {
        cancelLayerJobs()
        layerDeferred = GlobalScope.async(Dispatchers.IO) {
            initTileCache(mapLayer)
        }
        // Replaces the base layers once the tile cache is ready
        layerJob = GlobalScope.launch(Dispatchers.Main) {
            layerDeferred?.await()
            try {
                val layers = map?.q()
                val geoTileLayer = createMapLayer(mapLayer, baseUrl, sessionId, tileVersion)
                map!!.f()
                if (layers!!.size > 2) {
                    overlayLayers.add(map!!.q()[2])
                    map!!.q().removeAt(2)
                }
                if (layers.size > 1) {
                    overlayLayers.add(map!!.q()[1])
                    map!!.q().removeAt(1)
                }
                val bottom = MapOverlay(map)
                val top = if (mapLayer == MapProvider.JALBERIX_MAPS) createMapLayer(mapLayer, baseUrl, sessionId, tileVersion, false, true) else bottom
                map!!.q().add(1, top)
                map!!.q().add(2, geoTileLayer)
                map!!.v(true)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun addMarker(unit: UnitModel, currentZoom: Boolean): UnitMarker {
        val marker = UnitMarker.fromUnit(unit)
        marker.tech = AndroidMarker(unit.id, "", "", tu.c_2(marker.latitude, marker.longitude))

        // Name label marker
        val labelPrimary = marker.name
        val labelPrimaryMarker = AndroidMarker(
            unit.id, labelPrimary, "", tu.c_2(marker.latitude, marker.longitude)).apply {
            val markerXSize = activity!!.resources.displayMetrics.density
            val labelBitmap = renderTextToBitmap(labelPrimary, markerXSize, getColorFromResource(activity!!, R.color.colorPrimary))
            this.a(wu.g_2(ou.a_2(labelBitmap), 0.5f, -1.8f, true))
        }
        marker.tech2 = labelPrimaryMarker

        // Drivers label marker, placed higher when the name label is shown
        val driverNames = marker.drivers
        if (!driverNames.isNullOrEmpty()) {
            val secondaryMarker = AndroidMarker(
                unit.id, "", "", tu.c_2(marker.latitude, marker.longitude))
            val label = if (driverNames.size == 1) driverNames.first() else "${driverNames.size} ${activity?.getString(R.string.map_drivers)}"
            val markerXSize = activity!!.resources.displayMetrics.density
            val markerIcon = renderTextToBitmap(label, markerXSize, getColorFromResource(activity!!, R.color.colorPrimary))
            secondaryMarker.a(wu.g_2(ou.a_2(markerIcon), 0.5f, if (showSecondaryMarkers) -2.8f else -1.8f, true))
            marker.tech3 = secondaryMarker
        }
        return marker
    }

    override fun createMarker(latitude: Double, longitude: Double): UnitMarker {
        val marker = UnitMarker.create(latitude, longitude)
        marker.tech = AndroidMarker(0, "", "", tu.c_2(marker.latitude, marker.longitude))
        return marker
    }

    override fun updateMarkerPosition(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker {
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude
        if (myLocationMarker.tech != null && myLocationMarker.tech is AndroidMarker) {
            val marker = myLocationMarker.tech as AndroidMarker
            marker.d = tu.c_2(currentLocation.latitude, currentLocation.longitude)
        }

        return myLocationMarker
    }

    override fun createLocationMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker {
        val marker = UnitMarker(-1L, currentLocation.latitude, currentLocation.longitude, "", "")
        val markerItem = AndroidMarker(-1, "", "", tu.c_2(marker.latitude, marker.longitude)).apply {
            val drawable = wu.g_2(ou.a_2(myLocationBitmap), wu.g_2.b_2.CENTER, true)
            this.a(drawable)
        }
        marker.tech = markerItem
        unitMarkerOverlay?.p(marker.tech as AndroidMarker)
        map!!.v(true)
        return marker
    }

    override fun setValueCallback(callback: ValueCallback?) {
        unitClickListener = callback
    }

    override fun setMarkerIcon(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        val tech = unitMarker.tech
        if (tech is AndroidMarker) {
            tech.a(
                wu.g_2(
                    ou.a_2(bitmapDescriptor),
                    wu.g_2.b_2.CENTER,
                    false
                )
            )
            tech.e(unitMarker.rotation)

            unitMarkerOverlay?.p(tech)
            if (unitMarker.tech2 is AndroidMarker && showSecondaryMarkers) unitMarkerOverlay?.p(unitMarker.tech2 as AndroidMarker)
            val driversMarker = unitMarker.tech3
            if (driversMarker is AndroidMarker && showTertiaryMarkers) unitMarkerOverlay?.p(driversMarker)
            markerTapListener?.onMarkerClicked(unitMarker)
            map!!.v(true)
        }
    }

    // Draws each trace segment as an outline and a line, fading older segments
    override fun showBaseLayer(velraTor: VelraTor, color: Int, outlineColor: Int) {
        if (velraTor.zoneSegmentsView.isEmpty()) return
        if (currentZoom < 13.0F) return

        val traceItems = mutableListOf<vu.h_2>()
        val traces = velraTor.zoneSegmentsView
        var alpha = 255
        traces.values.forEach { segment ->
            val points = segment.map { tu.c_2(it.latitude, it.longitude) }
            val overlay = vu.h_2(
                map,
                ev.a_2(androidx.core.graphics.a_2.f(outlineColor, alpha), dpToPxFloat(4f), su.b_2.BUTT)
            ).apply { m(points) }
            val actualRoute = vu.h_2(
                map,
                ev.a_2(androidx.core.graphics.a_2.f(color, alpha), dpToPxFloat(2f), su.b_2.BUTT)
            ).apply { m(points) }
            alpha -= 17
            traceItems.add(actualRoute)
            traceItems.add(overlay)

            // Insert the trace above the base layers
            map?.q()?.let { layers ->
                layers.add(7, actualRoute)
                layers.add(7, overlay)
            }
        }

        map?.v(true)
        velraTor.tag = TraceOverlays(traceItems)
    }

    override fun setCameraChangeListener(listener: OnCameraChangeListener?) {
        this.scrollListener = listener
    }

    override fun setMarkerSelectListener(listener: OnMarkerSelectedListener?) {
        this.markerHoverListener = listener
    }

    override fun toScreenPoint(latitude: Double, longitude: Double): android.graphics.Point {
        val pt = tu.f_2()
        map!!.w().q(tu.c_2(latitude, longitude), pt)
        return android.graphics.Point(pt.a.toInt(), pt.b.toInt())
    }

    override fun setReadyListener(listener: OnReadyListener?) {
        this.readyListener = listener
    }

    override fun getReadyListener(): OnReadyListener? {
        return readyListener
    }

    override fun setActionListener(listener: OnActionListener?) {
        this.trackListener = listener
    }

    override fun setMarkerClickListener(listener: OnMarkerClickListener?) {
        this.markerTapListener = listener
    }

    override fun setRefreshListener(listener: OnRefreshListener?) {
        this.clickListener = listener
    }

    override fun setLocationListener(listener: OnMapMoveListener?) {
        mapMoveListener = listener
    }

    override fun animateToBounds(left: Int, top: Int, right: Int, bottom: Int, animate: Boolean) {
        val bottomShift = bottom.toFloat() / map!!.i()
        val topShift = top.toFloat() / map!!.i()
        topPadding = top
        bottomPadding = bottom
        val cam = map?.w()
        cam?.C(0f, (topShift - bottomShift))
        map!!.u(getMapPosition())
        map!!.b.b(av.d_2.k, getMapPosition())
        map!!.v(true)
        val mapPosition = getMapPosition()
        val zoom = log2(mapPosition.c).toFloat()
        this.scrollListener?.onCameraChanged(mapPosition.b(), mapPosition.c(), zoom, 0f)
    }

    override fun setDismissListener(listener: OnDismissListener?) {
        this.dismissListener = listener
    }

    override fun setMarkerPosition(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>) {
        if (unitMarkerFrom.tech is AndroidMarker) {
            val mark = unitMarkerFrom.tech as AndroidMarker
            unitMarkerOverlay?.u(mark)
            mark.d = tu.c_2(position.first, position.second)
            unitMarkerOverlay?.p(mark)
        }
        if (unitMarkerFrom.tech2 is AndroidMarker) {
            val mark = unitMarkerFrom.tech2 as AndroidMarker
            unitMarkerOverlay?.u(mark)
            mark.d = tu.c_2(position.first, position.second)
            unitMarkerOverlay?.p(mark)
        }
        if (unitMarkerFrom.tech3 is AndroidMarker) {
            val mark = unitMarkerFrom.tech3 as AndroidMarker
            unitMarkerOverlay?.u(mark)
            mark.d = tu.c_2(position.first, position.second)
            unitMarkerOverlay?.p(mark)
        }
        markerTapListener?.onMarkerClicked(unitMarkerFrom)
        map!!.v(true)
    }

    override fun setMarkerVisible(unitMarker: UnitMarker, visible: Boolean) {
        val position = map!!.j()
        position.j(unitMarker.latitude, unitMarker.longitude)
        if (visible) position.l(16)
        applyCameraPosition(position)
    }

    override fun centerOnMarker(marker: UnitMarker, withZoom: Boolean) {
        if (withZoom) {
            val position = map?.j()
            if (position != null) {
                position.j(marker.latitude, marker.longitude)
                position.l(16)
                applyCameraPosition(position)
            }
        } else {
            Handler().postDelayed({
                val position = map?.j()
                if (position != null) {
                    position.j(marker.latitude, marker.longitude)
                    applyCameraPosition(position)
                }
            }, 600L)
        }
    }

    override fun removeMarker(unitMarker: UnitMarker) {
        if (unitMarker.tech is AndroidMarker) {
            unitMarkerOverlay?.u(unitMarker.tech as AndroidMarker)
        }
        if (unitMarker.tech2 is AndroidMarker) {
            unitMarkerOverlay?.u(unitMarker.tech2 as AndroidMarker)
        }
        if (unitMarker.tech3 is AndroidMarker) {
            unitMarkerOverlay?.u(unitMarker.tech3 as AndroidMarker)
        }
        markerHoverListener?.onMarkerRemoved(unitMarker)
        map!!.v(true)
    }

    override fun showMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty()) return

        // Single marker: just center on it
        val unitPoints = unitMarkers.map { tu.c_2(it.latitude, it.longitude) }
        if (unitMarkers.size < 2) {
            map!!.A(unitPoints[0].i(), unitPoints[0].j(), 16.0)
            mapView!!.setPadding(dpToPx(50f), dpToPx(50f), dpToPx(50f), dpToPx(50f))
            map!!.v(true)
            return
        }
        val bounds = tu.a_2(unitPoints)
        mapView!!.setPadding(dpToPx(50f), dpToPx(50f), dpToPx(50f), dpToPx(50f))
        val pos = tu.d_2()
        // Position camera to fit marker positions with padding
        pos.i(bounds, mapView!!.width - dpToPx(50f), mapView!!.height - dpToPx(50f))
        if (pos.e() > 16) {
            pos.l(16)
        }

        map!!.d().c(1000L, pos)
        map!!.v(true)
    }

    @Suppress("UNCHECKED_CAST")
    override fun addOverlay(eventMarker: EventMarkerWrapper) {
        val data = eventMarker.data
        unitMarkerOverlay?.p(data.startMarker as AndroidMarker)
        if (data.endMarker != null) unitMarkerOverlay?.p(data.endMarker as AndroidMarker)
        if (data.route != null) {
            mRouteOverlay.m(data.route as List<tu.c_2>)
            mRouteBgOverlay.m(data.route as List<tu.c_2>)
        }
        if (data.speedingRoute != null) {
            mrSpeedingRouteOverlay.m(data.speedingRoute as List<tu.c_2>)
        }
        map!!.v(true)
    }

    override fun removeOverlay(eventMarker: EventMarkerWrapper) {
        if (eventMarker.data.startMarker is AndroidMarker) {
            unitMarkerOverlay?.u(eventMarker.data.startMarker as AndroidMarker)
        }
        if (eventMarker.data.endMarker != null && eventMarker.data.endMarker is AndroidMarker) {
            unitMarkerOverlay?.u(eventMarker.data.endMarker as AndroidMarker)
        }
        if (eventMarker.data.route != null || eventMarker.data.speedingRoute != null) {
            mRouteOverlay.l()
            mRouteBgOverlay.l()
            mrSpeedingRouteOverlay.l()
        }
        map!!.v(true)
    }

    private fun createEventMarkerFromTrip(event: UnitEvent): EventMarkerWrapper {
        val startTrackPoint = event.track.first()
        val endTrackPoint = event.track.last()
        val startMarker = AndroidMarker(
            "",
            "",
            tu.c_2(
                startTrackPoint.latitude,
                startTrackPoint.longitude
            )
        )
        val startBmh = ou.a_2(
            vectorToBitmap(activity!!.applicationContext, R.drawable.ic_route_start)
        )
        startMarker.a(wu.g_2(startBmh, 0.5f, 0.9f, true))
        val endMarker = AndroidMarker(
            "",
            "",
            tu.c_2(endTrackPoint.latitude, endTrackPoint.longitude)
        )
        val endBmh = ou.a_2(vectorToBitmap(activity!!.applicationContext, R.drawable.ic_route_finish))
        endMarker.a(
            wu.g_2(
                endBmh,
                0.5f,
                0.9f,
                true
            )
        )

        val route = event.track.map { point -> tu.c_2(point.latitude, point.longitude) }
        return EventMarkerWrapper(
            EventMarkerData(
                startMarker = startMarker,
                endMarker = endMarker,
                route = route
            )
        )
    }

    private fun createPointEventMarker(event: UnitEvent): EventMarkerWrapper {
        var latitude = event.from!!.latitude!!
        var longitude = event.from!!.longitude!!
        if ((EventType.fromCode(event.type) === EventType.THEFT || EventType.fromCode(event.type) === EventType.FUELING) && event.latDiff != null && event.lonDiff != null) {
            latitude = event.latDiff!!
            longitude = event.lonDiff!!
        }
        val startMarker = AndroidMarker(
            "",
            "",
            tu.c_2(latitude, longitude)
        )
        startMarker.a(
            wu.g_2(
                ou.a_2(
                    createEventBitmap(activity!!.applicationContext, event)
                ), wu.g_2.b_2.BOTTOM_CENTER, true
            )
        )
        return EventMarkerWrapper(
            EventMarkerData(
                startMarker = startMarker
            )
        )
    }

    // Both end points and the route come from the second event's track
    private fun createEventMarkerPair(
        startEvent: UnitEvent, endEvent: UnitEvent,
    ): EventMarkerWrapper {
        val startTrackPoint = endEvent.track.first()
        val endTrackPoint = endEvent.track.last()
        val startMarker = AndroidMarker(
            "",
            "",
            tu.c_2(
                startTrackPoint.latitude,
                startTrackPoint.longitude
            )
        )
        val startBmh = ou.a_2(
            vectorToBitmap(activity!!.applicationContext, R.drawable.red_dot)
        )
        startMarker.a(wu.g_2(startBmh, 0.0f, 0.0f, true))
        val endMarker = AndroidMarker(
            "",
            "",
            tu.c_2(endTrackPoint.latitude, endTrackPoint.longitude)
        )
        val endBmh = ou.a_2(
            vectorToBitmap(activity!!.applicationContext, R.drawable.red_dot)
        )
        endMarker.a(wu.g_2(endBmh, 0.0f, 0.0f, true))

        val speedingRoute = endEvent.track.map { p -> tu.c_2(p.latitude, p.longitude) }
        return EventMarkerWrapper(
            EventMarkerData(
                startMarker = startMarker,
                endMarker = endMarker,
                speedingRoute = speedingRoute
            ),
        )
    }

    override fun createEventMarker(event: UnitEvent): EventMarkerWrapper {
        return when (EventType.fromCode(event.type)) {
            in listOf(EventType.TRIP, EventType.TOTAL) -> {
                createEventMarkerFromTrip(event)
            }
            EventType.SPEEDING -> {
                createEventMarkerPair(event, event)
            }
            else -> createPointEventMarker(event)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun updateOverlay(eventMarker: EventMarkerWrapper) {
        if (eventMarker.data.startMarker !is AndroidMarker) return
        val sm = eventMarker.data.startMarker as AndroidMarker
        val pos = tu.d_2()
        if (eventMarker.data.endMarker == null) {
            pos.j(sm.d.i(), sm.d.j())
            pos.l(16)
        }
        else {
            if (eventMarker.data.endMarker !is AndroidMarker) return
            val points = mutableListOf<tu.c_2>().apply {
                add(sm.d)
                add((eventMarker.data.endMarker as AndroidMarker).d)
                if (eventMarker.data.route != null) addAll(eventMarker.data.route as List<tu.c_2>)
                else if (eventMarker.data.speedingRoute != null) addAll(eventMarker.data.speedingRoute as List<tu.c_2>)
            }
            val bounds = tu.a_2(points)
            // Position camera to fit marker positions with padding
            val horizontalPadding = dpToPx(50f)*2
            val verticalPadding = dpToPx(50f)*2
            pos.i(bounds, mapView!!.width-horizontalPadding, mapView!!.height-verticalPadding-(topPadding+bottomPadding))
        }

        map!!.d().f(pos)
        map!!.v(true)
    }

    companion object {
        private var diskCache: yg.a_2? = null
        private var tileCache: TileCache? = null

        // Fills the X, Y, Z and G (17 - zoom) placeholders of the tile path
        private fun buildTileUrl(source: gv.f_2, tile: tu.h_2): String = buildString {
            source.i().forEach {
                if (it.length == 1) {
                    when (it[0]) {
                        'X' -> append(source.o(tile.b))
                        'Y' -> append(source.p(tile.c))
                        'Z' -> append(source.q(tile.d))
                        'G' -> append(17 - source.q(tile.d))
                        else -> append(it)
                    }
                } else {
                    append(it)
                }
            }
        }
    }
}
