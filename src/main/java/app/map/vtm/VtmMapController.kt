/*
 * Runs a VTM map inside a Conductor controller and implements MapViewCallbacks, so callers can
 * move the camera, place unit and event markers, draw traces and swap tile layers. The map's layer
 * list is addressed by index: 1 and 2 hold base overlays, 3 a replaceable overlay, 4 to 6 the
 * route background, route and speeding route, 7 the unit markers, and a tap layer comes last.
 * Camera input and end-of-animation events are forwarded to the registered listeners, which
 * onDestroyView unbinds. initMapLayer opens the tile cache on the IO dispatcher, then rebuilds
 * layers 1 and 2 on the main thread.
 */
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
import calendar.createEventIcon as createEventBitmap
import app.format.dpToPx
import app.format.dpToPxFloat
import app.format.getColorFromResource
import app.format.createTextBitmap as renderTextToBitmap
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
import com.jakewharton.disklrucache.DiskLruCache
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
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.backend.canvas.Paint
import org.oscim.core.BoundingBox
import org.oscim.core.MapPosition
import org.oscim.core.Point
import org.oscim.core.Tile
import org.oscim.event.MotionEvent
import org.oscim.layers.Layer
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.map.Map
import org.oscim.renderer.MapRenderer
import org.oscim.theme.styles.LineStyle
import org.oscim.tiling.source.OkHttpEngine
import org.oscim.tiling.source.UrlTileSource
import org.oscim.tiling.source.bitmap.BitmapTileSource

/**
 * Map controller backed by a VTM [TextureMapView].
 */
class VtmMapController : com.bluelinelabs.conductor.Controller(), MapViewCallbacks {
    /**
     * Found in the inflated or reused layout by onCreateView; most camera and marker methods use
     * it or map with !!, so they need the view to exist.
     */
    private var mapView: TextureMapView? = null
    private var map: MapController? = null
    /**
     * Holds every marker item drawn on the map: unit icons, their name and driver labels, the
     * location marker, and event start and end markers. A tap on any item sends that item's tag to
     * unitClickListener.
     */
    private var unitMarkerOverlay: ItemizedLayer? = null
    /**
     * These three path layers are created once per setupMap and sit at layer indexes 5, 6 and 4.
     * addOverlay fills them from an event's route or speeding route, and removeOverlay clears
     * them.
     */
    private lateinit var mRouteOverlay: PathLayer
    private lateinit var mrSpeedingRouteOverlay: PathLayer
    private lateinit var mRouteBgOverlay: PathLayer
    /**
     * -1 cannot match a log2 zoom from a positive scale, so the first animation end after setup
     * always notifies trackListener.
     */
    private var lastZoom = -1f

    // False when a cached map view is reused; its base layers are then kept
    private var needsInit: Boolean = true

    // Listeners bound to the shared map, removed when the view is destroyed
    private var inputListener: Map.InputListener? = null
    /**
     * Kept so onDestroyView can unbind exactly the listener objects that setupMap bound.
     */
    private var updateListener: Map.UpdateListener? = null

    /**
     * Listener fields are set only through the MapViewCallbacks setters below; onDestroyView nulls
     * the ready, value, refresh, location and action listeners.
     */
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
    /**
     * Read by setMarkerIcon to decide whether to add the name label (tech2), and by addMarker to
     * lift the drivers label above it; changing it later does not touch markers already on the
     * map.
     */
    private var showSecondaryMarkers = false
    /**
     * Read by setMarkerIcon to decide whether to add the drivers label (tech3).
     */
    private var showTertiaryMarkers = false
    private var followPrimary: Boolean = true
    /**
     * Set by animateToBounds; visibleRegion, setOverlayZIndex and updateOverlay subtract these
     * pixel paddings from the map height.
     */
    private var topPadding = 0
    private var bottomPadding = 0

    // Tile cache settings
    private val maxDiskCacheSizeBytes = 100 * 1024 * 1024L

    /**
     * The IO-side part of initMapLayer; layerJob awaits it before building layers, so the tile
     * cache exists when createMapLayer reads it.
     */
    var layerDeferred: Deferred<Unit>? = null
        private set
    /**
     * Main-thread part of initMapLayer that replaces layers 1 and 2; cancelLayerJobs stops both
     * jobs when a newer request arrives or reloadTiles is called.
     */
    private var layerJob: Job? = null

    /**
     * Layers taken out of indexes 1 and 2 by initMapLayer are kept here and detached only in
     * onDestroyView through clearOverlays2.
     */
    var overlayLayers: MutableList<Layer> = ArrayList()
        private set

    /**
     * Pausing and resuming the map view follows the host activity, so rendering stops while the
     * activity is in the background.
     */
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        mapView?.pause()
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        mapView?.resume()
    }

    /**
     * Registers this view in the activity's layout cache under the layout key, so a later
     * onCreateView can reuse it.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        (activity as MainActivity).layoutViews["R.layout.controller_vtm_map"] = setOf(view)
    }

    /**
     * Puts the view back into the activity's cache before teardown, so the next onCreateView
     * reuses it and skips base layer setup.
     */
    override fun onDestroyView(view: View) {
        (activity as MainActivity).layoutViews["R.layout.controller_vtm_map"] = setOf(view)
        setReadyListener(null)
        setValueCallback(null)
        setRefreshListener(null)
        setLocationListener(null)
        setActionListener(null)
        // Unbinding matters because the cached view keeps the same map: without it, each new
        // setupMap would add another pair of listeners calling into dead controllers.
        inputListener?.let { map?.input?.unbind(it) }
        updateListener?.let { map?.events?.unbind(it) }
        inputListener = null
        updateListener = null

        // The disk cache lives in the companion object and is shared; it is closed and set to null
        // here so the next initTileCache opens a fresh one. If close throws, the field stays set.
        diskCache?.let { cache ->
            try {
                cache.close()
                diskCache = null
            }
            catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Detaches the base layers that initMapLayer removed from the map during this view's
        // lifetime.
        clearOverlays2()
        super.onDestroyView(view)
    }

    /**
     * Reuses the cached map view when the activity has one and otherwise inflates a new one;
     * needsInit records which case happened for setupMap.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?,
    ): View {
        // Reset on every call so a stale false from an earlier reuse cannot skip base layer setup
        // for a freshly inflated view.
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
            // A reused view already carries its layers 1 and 2, so setupMap keeps them.
            this.needsInit = false
        }

        // Must be set before setupMap, which reads mapView!!.controller.
        mapView = view!!.findViewById(R.id.mapView)
        setupMap(view)
        return view
    }

    // Core VTM setup: map, overlays, listeners
    private fun setupMap(view: View) {
        // The renderer background color is static and is set on each setup, before the first layer
        // is drawn.
        MapRenderer.setBackgroundColor(getColorFromResource(activity!!, R.color.background_app))
        // map is the reused view's own controller, so listeners and layers from a previous
        // controller instance can still be attached to it.
        map = mapView!!.controller

        // Reports the camera position on input events
        map!!.input.bind(Map.InputListener { _, _ ->
            val mapPosition = getMapPosition()
            // Zoom is log2 of the map scale; for example a scale of 4096 gives zoom 12.0. The
            // bearing sent to the listener is always 0.
            val zoom = log2(mapPosition.scale).toFloat()
            this.dismissListener?.onDismiss()
            this.scrollListener?.onCameraChanged(mapPosition.latitude, mapPosition.longitude, zoom, 0f)
        }.also { inputListener = it })
        // On position updates the action listener is notified only when the zoom changes
        map!!.events.bind(Map.UpdateListener { event, _ ->
            if (event == Map.ANIM_END) {
                val mapPosition = getMapPosition()
                val zoom = log2(mapPosition.scale).toFloat()
                // Compares exact float zooms, so a pan that ends at the same scale only reports
                // the camera, while any scale change also fires trackListener once.
                if (lastZoom != zoom) {
                    trackListener?.onAction()
                    lastZoom = zoom
                }
                this.scrollListener?.onCameraChanged(mapPosition.latitude, mapPosition.longitude, zoom, 0f)
            }
        }.also { updateListener = it })

        // Setup layers
        if (needsInit) {
            // Layers 2 and 1 are removed in that order so that index 1 still points at the same
            // layer after index 2 is gone; both are then replaced with new empty overlays.
            try {
                map?.clearMap()
                if (map!!.layers().size > 2) {
                    map!!.layers()[2].onDetach()
                    map!!.layers().removeAt(2)
                }
                if (map!!.layers().size > 1) {
                    map!!.layers()[1].onDetach()
                    map!!.layers().removeAt(1)
                }
                val mapOverlay = MapOverlay(map)
                val arrowOverlay = MapOverlay(map)
                map!!.layers().add(1, arrowOverlay)
                map!!.layers().add(2, mapOverlay)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Keeps only the first three layers (base, 1 and 2) and drops everything above, so the
        // layers below can be inserted at fixed indexes 3 to 7. It needs at least three layers to
        // be present.
        map!!.layers().let { layers ->
            layers.subList(3, map!!.layers().size).clear()
        }

        // The default symbol for items added without their own symbol, centered on the point.
        val pinIcon = AndroidGraphics.drawableToBitmap(resources, R.drawable.active_map_pin)
        val defaultDrawable = MarkerSymbol(pinIcon, MarkerSymbol.HotspotPlace.CENTER, true)
        unitMarkerOverlay = ItemizedLayer(map, ArrayList<MarkerInterface>(), defaultDrawable, object : ItemizedLayer.OnItemGestureListener<MarkerInterface> {
            override fun onItemLongPress(itemIndex: Int, item: MarkerInterface?): Boolean = true
            // Every item in this layer is assumed to be an AndroidMarker; its tag, set by
            // setMarkerIcon, is what reaches unitClickListener.
            override fun onItemSingleTapUp(itemIndex: Int, item: MarkerInterface?): Boolean {
                unitClickListener?.onValueReceived((item as AndroidMarker).tag)
                return true
            }
        })

        // create polylines for the event route
        val color = ContextCompat.getColor(activity!!.applicationContext, R.color.event_track)
        val routeStyle = LineStyle(color, dpToPx(2f).toFloat(), Paint.Cap.ROUND)
        val startColor = ContextCompat.getColor(activity!!.applicationContext, R.color.white)
        val routeBgStyle = LineStyle(startColor, dpToPx(4f).toFloat(), Paint.Cap.ROUND)
        val remainingRouteColor =
            ContextCompat.getColor(activity!!.applicationContext, R.color.background_critical)
        val speedingRouteStyle = LineStyle(remainingRouteColor, dpToPx(2f).toFloat(), Paint.Cap.ROUND)
        mRouteOverlay = PathLayer(map, routeStyle)
        mrSpeedingRouteOverlay = PathLayer(map, speedingRouteStyle)
        mRouteBgOverlay = PathLayer(map, routeBgStyle)

        // Tap on the map → clickListener, long press → mapMoveListener with the pressed location
        val tapLayer = object : TapGestureLayer(map!!) {
            override fun onSingleTap(e: MotionEvent) {
                clickListener?.onRefresh()
                super.onSingleTap(e)
            }

            override fun onLongPress(e: MotionEvent) {
                // Converts the press position to coordinates and reports them with the current
                // zoom truncated to an integer, for example 14.8 becomes 14.
                val loc = fromScreenLocation(e.x, e.y)
                if (loc != null) {
                    mapMoveListener?.onMapMoved(loc.latitude, loc.longitude, currentZoom.toInt())
                }
            }
        }
        // Insertion order sets drawing order: later indexes are drawn on top, so the background
        // line is under the route, the speeding route is over both, markers are above all lines,
        // and the tap layer is appended last.
        val layerList = map!!.layers()
        // Placeholder at index 3; addLayerUrl, removeLayerUrl and clearOverlays later replace
        // whatever sits at this index.
        layerList.add(3, PathLayer(map, routeStyle))
        layerList.add(4, mRouteBgOverlay)
        layerList.add(5, mRouteOverlay)
        layerList.add(6, mrSpeedingRouteOverlay)
        layerList.add(7, unitMarkerOverlay)
        layerList.add(tapLayer)

        // The overlay was just created with an empty list, so this only forces a clean state
        // before the first draw.
        unitMarkerOverlay?.removeAllItems()
        // Notify the ready listener shortly after setup
        view.postDelayed({
            readyListener?.onReady()
        }, 100)

        // updateMap(true) asks for a redraw; most methods below end with the same call after
        // changing layers or the camera.
        map!!.updateMap(true)
    }

    /**
     * Returns a new MapPosition filled from the viewport; if map is null the caller gets a default
     * position.
     */
    private fun getMapPosition(): MapPosition {
        val pos = MapPosition()
        map?.viewport()?.getMapPosition(pos)
        return pos
    }

    /**
     * Animates to the given position and then requests a redraw; does nothing when the map is not
     * set up yet.
     */
    private fun applyCameraPosition(position: MapPosition) {
        val controller = map
        if (controller != null) {
            controller.animator()?.animateTo(position)
            controller.updateMap(true)
        }
    }

    /**
     * Cancels only jobs that are still active. A cancelled layerJob skips its layer swap, and a
     * cancelled await does not reach the try block.
     */
    private fun cancelLayerJobs() {
        if (layerDeferred != null && layerDeferred!!.isActive) {
            layerDeferred?.cancel()
        }
        if (layerJob != null && layerJob!!.isActive) {
            layerJob?.cancel()
        }
    }

    /**
     * Detaches every layer collected by initMapLayer and empties the list, so each layer is
     * detached once.
     */
    private fun clearOverlays2() {
        overlayLayers.forEach { it.onDetach() }
        overlayLayers.clear()
    }

    /**
     * Builds a bitmap tile layer whose URL comes from TileUrlProvider and whose path tokens are
     * filled by buildTileUrl. The source name joins the provider name and session id, for example
     * a provider named TILES with session abc gives TILES_abc.
     */
    private fun createMapLayer(
        mapLayer: MapProvider, baseUrl: String, sessionId: String = "", tileVersion: Long,
        cache: Boolean = true, dpi: Boolean = false,
    ): MapTileLayer {
        // dpi=true forces a pixel ratio of 1 in the tile path; otherwise the display density is
        // used, for example 2.625 on such a screen.
        val dpr = if (dpi) 1f else resources!!.displayMetrics.density
        val vf = TileUrlProvider(mapLayer).url(baseUrl)
        val tileSource = BitmapTileSource.builder()
            .url(vf)
            .name("${mapLayer.name}_$sessionId")
            .tilePath(TileUrlProvider(mapLayer).tilePath(sessionId, dpr, tileVersion))
            .httpFactory(OkHttpEngine.OkHttpFactory())
            .build()

        // Replaces the source's default URL building with buildTileUrl, which also handles the G
        // token.
        tileSource.setUrlFormatter { source, tile -> buildTileUrl(source, tile) }
        val sharedTileCache = tileCache
        // The cache is attached only when the shared tile cache exists and the caller allows
        // caching; layers built with cache=false always fetch from the network.
        if (sharedTileCache != null && cache) {
            tileSource.setCache(sharedTileCache)
        }
        return MapTileLayer(map!!, tileSource)
    }

    /**
     * Runs on the IO dispatcher from initMapLayer. The disk cache is opened once and shared, while
     * a new TileCache for the given provider name is created on every call and replaces the shared
     * one.
     */
    private fun initTileCache(mapLayer: MapProvider) {
        try {
            if (diskCache == null) {
                diskCache = openDiskCache(activity!!.applicationContext)
            }
            if (diskCache != null) {
                // If opening the disk cache failed, tileCache keeps its previous value, and
                // createMapLayer may still attach it.
                tileCache = TileCache(mapLayer.name, diskCache!!)
            }
        }
        catch (e: Exception) {
        }
    }

    /**
     * Opens a DiskLruCache in a vtiles folder under the external cache directory, with app version
     * 1, one value per entry and a 100 MiB limit (104,857,600 bytes); on any failure it logs and
     * returns null.
     */
    private fun openDiskCache(context: Context): DiskLruCache? {
        return try {
            DiskLruCache.open(File(context.externalCacheDir, "vtiles"), 1, 1, maxDiskCacheSizeBytes)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
            null
        }
    }

    // region MapViewCallbacks Implementation

    override val currentZoom: Float
        get() = log2(getMapPosition().scale).toFloat()

    /**
     * The bearing sign is flipped here and flipped back in moveCamera, so reading this position
     * and passing it to moveCamera keeps the same bearing.
     */
    override val cameraPosition: MutableCameraPosition
        get() {
            val mapPosition = getMapPosition()
            return MutableCameraPosition().apply {
                bearing   = -mapPosition.bearing          // negated for CW consistency
                latitude  = mapPosition.latitude
                longitude = mapPosition.longitude
                zoom      = currentZoom
            }
        }

    /**
     * Keeps the current center and bearing and animates only the zoom, which may be fractional
     * here, unlike moveCamera.
     */
    override fun setZoom(zoom: Float) {
        val mapPosition = getMapPosition()
        mapPosition.setZoom(zoom.toDouble())
        map!!.animator().animateTo(mapPosition)
        map!!.updateMap(true)
    }

    /**
     * Only stores the flag; it takes effect for markers passed to setMarkerIcon or addMarker
     * afterwards.
     */
    override fun setCompassEnabled(enabled: Boolean) {
        showSecondaryMarkers = enabled
    }

    /**
     * Only stores the flag for setMarkerIcon; existing drivers labels are neither added nor
     * removed.
     */
    override fun setTrafficEnabled(enabled: Boolean) {
        showTertiaryMarkers = enabled
    }

    /**
     * Reads the viewport's integer minimum zoom level as a float.
     */
    override val minZoom2: Float
        get() = map!!.viewport().minZoomLevel.toFloat()

    /**
     * Derived from the maximum scale; after setPadding(_, 18) the scale limit is 2^19 - 1 =
     * 524287, so this reports just under 19.
     */
    override val maxZoom: Float
        get() = log2(map!!.viewport().maxScale).toFloat()

    /**
     * Shrinks the viewport box by the same share of its height that the paddings take of the
     * view's height. For example, with a 2000 px view and topPadding 400, the top edge moves down
     * by 20% of the box height.
     */
    override val visibleRegion: MapBounds
        get() {
            // getBBox with a null target returns a new box, so changing its edges here does not
            // affect the viewport.
            val box = map!!.viewport().getBBox(null, 0)
            box.map2mercator()
            val topOffset = box.height * (topPadding.toFloat() / mapView!!.height)
            val bottomOffset = box.height * (bottomPadding.toFloat() / mapView!!.height)
            // Shrink the visible box by the top and bottom paddings
            box.ymin += bottomOffset
            box.ymax -= topOffset
            return MapBounds(
                northeast = GeoPoint(box.ymax, box.xmax),
                southwest = GeoPoint(box.ymin, box.xmin)
            )
        }

    /**
     * Turns move, tilt and rotation gestures and view clicks on or off together.
     */
    override fun setMyLocationEnabled(enabled: Boolean) {
        map?.eventLayer?.enableMove(enabled)
        map?.eventLayer?.enableTilt(enabled)
        map?.eventLayer?.enableRotation(enabled)
        mapView?.isClickable = enabled
    }

    /**
     * Sets a minimum zoom level and a maximum scale of 2^(maxZoomLevel + 1) - 1. For example
     * maxZoomLevel 18 gives 524287, which allows zooming almost to level 19 but not past it.
     */
    override fun setPadding(minZoomLevel: Int, maxZoomLevel: Int) {
        map!!.viewport().setMinZoomLevel(minZoomLevel)
        map!!.viewport().setMaxScale((1 shl (maxZoomLevel + 1)) - 1.0)
    }

    /**
     * Fits the camera to the given box inside the view's drawable area. It removes the stored top
     * and bottom paddings from the height and the given padding from each side.
     */
    override fun setOverlayZIndex(geoRect: MapBounds, padding: Int) {
        val bounds = BoundingBox(
            listOf(
                org.oscim.core.GeoPoint(geoRect.southwest.latitude, geoRect.southwest.longitude),
                org.oscim.core.GeoPoint(geoRect.northeast.latitude, geoRect.northeast.longitude)
            )
        )
        val pos = MapPosition()
        val width = mapView!!.width
        // Example: a 1080x1920 view with topPadding 200, bottomPadding 300 and padding 40 fits the
        // box into 1000x1340 px.
        val height = mapView!!.height - (topPadding + bottomPadding)
        val doublePadding = padding * 2
        pos.setByBoundingBox(bounds, width - doublePadding, height - doublePadding)
        // Caps the fitted zoom at 16, so a very small box or a single point does not zoom in
        // further.
        if (pos.zoomLevel > 16) pos.setZoomLevel(16)
        map!!.animator().animateTo(pos)
    }

    /**
     * Animates over 300 ms and multiplies the scale by 0.5 around the view center; since zoom is
     * log2 of scale, this moves exactly one level down.
     */
    override fun zoomIn() {
        map!!.animator().animateZoom(300, 0.5, 0f, 0f)
        map!!.updateMap(true)
    }

    /**
     * Builds an uncached tile layer from the given URL and session and puts it at index 3 in place
     * of whatever was there. The steps are the same as in addLayerUrl.
     */
    override fun removeLayerUrl(baseUrl: String, sessionId: String) {
        try {
            val layers = map!!.layers()
            val mapLayer = createMapLayer(MapProvider.JALBERIX_GEOFENCES, baseUrl, sessionId, 0L, false)
            // Index 3 is replaced rather than appended so the route and marker layers above it
            // keep their positions.
            if (layers.size > 3) {
                layers[3].onDetach()
                layers.removeAt(3)
            }
            layers.add(3, mapLayer)
            // Firing a position event makes layers that load by position, such as the new tile
            // layer, request tiles for the current view right away.
            map!!.events.fire(Map.POSITION_EVENT, getMapPosition())
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the layer at index 3 with a new uncached tile layer for the given URL and session
     * id.
     */
    override fun addLayerUrl(baseUrl: String, sid: String) {
        try {
            val mapLayer = createMapLayer(MapProvider.JALBERIX_GEOFENCES, baseUrl, sid, 0L, false)

            val layers = map!!.layers()
            if (layers.size > 3) {
                layers[3].onDetach()
                layers.removeAt(3)
            }
            layers.add(3, mapLayer)
            map!!.events.fire(Map.POSITION_EVENT, getMapPosition())
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts an empty MapOverlay at index 3 in place of any tile layer set there by addLayerUrl or
     * removeLayerUrl.
     */
    override fun clearOverlays() {
        try {
            val layers = map!!.layers()
            if (layers.size > 3) {
                layers[3].onDetach()
                layers.removeAt(3)
            }
            layers.add(3, MapOverlay(map))
            map!!.events.fire(Map.POSITION_EVENT, getMapPosition())
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Animates to a fixed center at zoom level 4, whatever the current camera.
     */
    override fun invalidateMap() {
        val pos = MapPosition()
        pos.setPosition(51.4934, 0.0098)
        pos.setZoomLevel(4)
        map!!.animator().animateTo(pos)
        map!!.updateMap(true)
    }

    /**
     * Animates over 300 ms and multiplies the scale by 2, which is one zoom level up.
     */
    override fun clearMap() {
        map!!.animator().animateZoom(300, 2.0, 0f, 0f)
        map!!.updateMap(true)
    }

    /**
     * Removes the trace layers that showBaseLayer stored in the tag. A tag of any other type is
     * ignored, and only the redraw happens.
     */
    override fun fitBounds(velraTor: VelraTor) {
        val overlays = (velraTor.tag as? TraceOverlays)?.overlays
        overlays?.forEach { map?.layers()?.remove(it) }
        map?.updateMap(true)
    }

    /**
     * Only cancels pending initMapLayer work; layers already on the map are left as they are.
     */
    override fun reloadTiles() {
        cancelLayerJobs()
    }

    /**
     * Returns null when the map is not set up yet.
     */
    override fun fromScreenLocation(x: Float, y: Float): GeoPoint? {
        val loc = map?.viewport()?.fromScreenPoint(x, y)
        return if (loc != null) GeoPoint(loc.latitude, loc.longitude) else null
    }

    /**
     * The zoom is truncated to an integer level, for example 12.7 becomes 12, and the bearing is
     * negated back to the map's sign.
     */
    override fun moveCamera(mapCameraPosition: MutableCameraPosition) {
        val mapPosition = getMapPosition()
        mapPosition.setBearing(-mapCameraPosition.bearing)
        mapPosition.setPosition(mapCameraPosition.latitude, mapCameraPosition.longitude)
        mapPosition.setZoomLevel(mapCameraPosition.zoom.toInt())
        map!!.animator().animateTo(mapPosition)
        map!!.updateMap(true)
    }

    /**
     * Cancels any earlier request, then opens the tile cache on IO and rebuilds layers 1 and 2 on
     * the main thread once the cache is ready. The removed layers are kept in overlayLayers until
     * the view is destroyed.
     */
    override fun initMapLayer(mapLayer: MapProvider, baseUrl: String, sessionId: String, tileVersion: Long, enabled: Boolean) {
        cancelLayerJobs()
        // Uses GlobalScope, so the work is tied to this controller only through cancelLayerJobs
        // and not to any lifecycle.
        layerDeferred = GlobalScope.async(Dispatchers.IO) {
            initTileCache(mapLayer)
        }
        // Replaces the base layers once the tile cache is ready
        layerJob = GlobalScope.launch(Dispatchers.Main) {
            // Waiting here makes createMapLayer below see the tileCache that initTileCache just
            // set.
            layerDeferred?.await()
            try {
                val layers = map?.layers()
                val geoTileLayer = createMapLayer(mapLayer, baseUrl, sessionId, tileVersion)
                map!!.clearMap()
                // layers is the map's own list, so its size reflects each removal; index 2 goes
                // first so index 1 is still the intended layer.
                if (layers!!.size > 2) {
                    overlayLayers.add(map!!.layers()[2])
                    map!!.layers().removeAt(2)
                }
                if (layers.size > 1) {
                    overlayLayers.add(map!!.layers()[1])
                    map!!.layers().removeAt(1)
                }
                val bottom = MapOverlay(map)
                // Only for that provider, index 1 gets a second tile layer from the same source,
                // uncached and at pixel ratio 1. For other providers it gets an empty overlay.
                val top = if (mapLayer == MapProvider.JALBERIX_MAPS) createMapLayer(mapLayer, baseUrl, sessionId, tileVersion, false, true) else bottom
                map!!.layers().add(1, top)
                // The main tile layer goes to index 2, above layer 1.
                map!!.layers().add(2, geoTileLayer)
                map!!.updateMap(true)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the icon marker and label markers for a unit at its position, but does not add them
     * to the map; setMarkerIcon does that once an icon is known.
     */
    override fun addMarker(unit: UnitModel, currentZoom: Boolean): UnitMarker {
        val marker = UnitMarker.fromUnit(unit)
        // tech starts with no symbol and falls back to the layer's default pin until setMarkerIcon
        // sets an icon.
        marker.tech = AndroidMarker(unit.id, "", "", org.oscim.core.GeoPoint(marker.latitude, marker.longitude))

        // Name label marker
        val labelPrimary = marker.name
        val labelPrimaryMarker = AndroidMarker(
            unit.id, labelPrimary, "", org.oscim.core.GeoPoint(marker.latitude, marker.longitude)).apply {
            // The display density is passed to the text renderer as the size factor.
            val markerXSize = activity!!.resources.displayMetrics.density
            val labelBitmap = renderTextToBitmap(labelPrimary, markerXSize, getColorFromResource(activity!!, R.color.colorPrimary))
            this.setMarker(MarkerSymbol(AndroidBitmap(labelBitmap), 0.5f, -1.8f, true))
        }
        marker.tech2 = labelPrimaryMarker

        // Drivers label marker, placed higher when the name label is shown
        val driverNames = marker.attachedDriverNames
        if (!driverNames.isNullOrEmpty()) {
            val secondaryMarker = AndroidMarker(
                unit.id, "", "", org.oscim.core.GeoPoint(marker.latitude, marker.longitude))
            // One driver shows that name; more show a count and a string, for example 3 drivers
            // give "3 " followed by the localized drivers word.
            val label = if (driverNames.size == 1) driverNames.first() else "${driverNames.size} ${activity?.getString(R.string.map_drivers)}"
            val markerXSize = activity!!.resources.displayMetrics.density
            val markerIcon = renderTextToBitmap(label, markerXSize, getColorFromResource(activity!!, R.color.colorPrimary))
            // The vertical offset is fixed when the label is created: it sits at -2.8, above the
            // name label at -1.8, only if name labels were enabled at that moment.
            secondaryMarker.setMarker(MarkerSymbol(AndroidBitmap(markerIcon), 0.5f, if (showSecondaryMarkers) -2.8f else -1.8f, true))
            marker.tech3 = secondaryMarker
        }
        // The unit model and its markers share one position, so setMarkerPosition can move all of
        // them together.
        return marker
    }

    /**
     * Creates a marker with id 0 and no symbol; like addMarker, it is not placed on the map here.
     */
    override fun createMarker(latitude: Double, longitude: Double): UnitMarker {
        val marker = UnitMarker.create(latitude, longitude)
        marker.tech = AndroidMarker(0, "", "", org.oscim.core.GeoPoint(marker.latitude, marker.longitude))
        return marker
    }

    /**
     * Moves the model and the icon marker to the new location without redrawing; labels in tech2
     * and tech3 keep their old points.
     */
    override fun updateMarkerPosition(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker {
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude
        if (myLocationMarker.tech != null && myLocationMarker.tech is AndroidMarker) {
            val marker = myLocationMarker.tech as AndroidMarker
            marker.geoPoint = org.oscim.core.GeoPoint(currentLocation.latitude, currentLocation.longitude)
        }

        return myLocationMarker
    }

    /**
     * Builds the location marker with id -1 and the given bitmap centered on the point, adds it to
     * the marker layer immediately and redraws.
     */
    override fun createLocationMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker {
        val marker = UnitMarker(-1L, currentLocation.latitude, currentLocation.longitude, "", "")
        val markerItem = AndroidMarker(-1, "", "", org.oscim.core.GeoPoint(marker.latitude, marker.longitude)).apply {
            val drawable = MarkerSymbol(AndroidBitmap(myLocationBitmap), MarkerSymbol.HotspotPlace.CENTER, true)
            this.setMarker(drawable)
        }
        marker.tech = markerItem
        unitMarkerOverlay?.addItem(marker.tech as AndroidMarker)
        map!!.updateMap(true)
        return marker
    }

    override fun setValueCallback(callback: ValueCallback?) {
        unitClickListener = callback
    }

    /**
     * Sets the unit icon, rotation and tag on tech and then adds tech and, as the flags allow, its
     * labels to the marker layer. Nothing happens if tech is not an AndroidMarker.
     */
    override fun setMarkerIcon(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        val tech = unitMarker.tech
        if (tech is AndroidMarker) {
            tech.setMarker(
                MarkerSymbol(
                    AndroidBitmap(bitmapDescriptor),
                    MarkerSymbol.HotspotPlace.CENTER,
                    false
                )
            )
            tech.setRotation(unitMarker.rotation)
            // The tag set here is what the marker layer's tap handler passes to unitClickListener.
            tech.tag = unitMarker.tag

            unitMarkerOverlay?.addItem(tech)
            // Labels are added only if their flag is on at this call; toggling a flag later needs
            // another call to show or hide them.
            if (unitMarker.tech2 is AndroidMarker && showSecondaryMarkers) unitMarkerOverlay?.addItem(unitMarker.tech2 as AndroidMarker)
            val driversMarker = unitMarker.tech3
            if (driversMarker is AndroidMarker && showTertiaryMarkers) unitMarkerOverlay?.addItem(driversMarker)
            // markerTapListener is notified each time an icon is placed, not only on user taps.
            markerTapListener?.onMarkerClicked(unitMarker)
            map!!.updateMap(true)
        }
    }

    // Draws each trace segment as an outline and a line, fading older segments
    override fun showBaseLayer(velraTor: VelraTor, color: Int, outlineColor: Int) {
        // Draws nothing when there are no segments or when the zoom is below 13, and in those
        // cases the tag keeps its previous value.
        if (velraTor.zoneSegmentsView.isEmpty()) return
        if (currentZoom < 13.0F) return

        val traceItems = mutableListOf<PathLayer>()
        val traces = velraTor.zoneSegmentsView
        // Each later segment is 17 alpha steps fainter: 255, 238, 221, and so on, so the 16th
        // segment reaches 0 and any further segments stay fully transparent.
        var alpha = 255
        traces.values.forEach { segment ->
            val points = segment.map { org.oscim.core.GeoPoint(it.latitude, it.longitude) }
            val overlay = PathLayer(
                map,
                LineStyle(androidx.core.graphics.ColorUtils.setAlphaComponent(outlineColor, alpha), dpToPxFloat(4f), Paint.Cap.BUTT)
            ).apply { setPoints(points) }
            val actualRoute = PathLayer(
                map,
                LineStyle(androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha), dpToPxFloat(2f), Paint.Cap.BUTT)
            ).apply { setPoints(points) }
            // coerceAtLeast keeps alpha from going negative after the 16th segment.
            alpha = (alpha - 17).coerceAtLeast(0)
            traceItems.add(actualRoute)
            traceItems.add(overlay)

            // Insert the trace above the base layers
            map?.layers()?.let { layers ->
                layers.add(7, actualRoute)
                // Inserting at 7 places the trace below the marker layer, which shifts up. Since
                // each new pair goes under the ones before, earlier, more opaque segments are
                // drawn on top.
                layers.add(7, overlay)
            }
        }

        map?.updateMap(true)
        // fitBounds later reads this tag to remove exactly these layers.
        velraTor.tag = TraceOverlays(traceItems)
    }

    override fun setCameraChangeListener(listener: OnCameraChangeListener?) {
        this.scrollListener = listener
    }

    override fun setMarkerSelectListener(listener: OnMarkerSelectedListener?) {
        this.markerHoverListener = listener
    }

    /**
     * Converts map coordinates to view pixels, truncating fractions.
     */
    override fun toScreenPoint(latitude: Double, longitude: Double): android.graphics.Point {
        val pt = Point()
        map!!.viewport().toScreenPoint(org.oscim.core.GeoPoint(latitude, longitude), pt)
        return android.graphics.Point(pt.x.toInt(), pt.y.toInt())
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

    /**
     * Stores top and bottom paddings and shifts the view center so the map centers between them.
     * For example, a 2000 px map with top 200 and bottom 400 gives shifts 0.1 and 0.2, so the
     * center offset is -0.1.
     */
    override fun animateToBounds(left: Int, top: Int, right: Int, bottom: Int, animate: Boolean) {
        val bottomShift = bottom.toFloat() / map!!.height
        val topShift = top.toFloat() / map!!.height
        topPadding = top
        bottomPadding = bottom
        val cam = map?.viewport()
        // The vertical center offset is the difference of the two shares, so equal paddings leave
        // the center where it was.
        cam?.setMapViewCenter(0f, (topShift - bottomShift))
        map!!.setMapPosition(getMapPosition())
        map!!.events.fire(Map.POSITION_EVENT, getMapPosition())
        map!!.updateMap(true)
        val mapPosition = getMapPosition()
        val zoom = log2(mapPosition.scale).toFloat()
        // Reports the camera after the shift, with the same zoom formula and 0 bearing as the
        // input listener.
        this.scrollListener?.onCameraChanged(mapPosition.latitude, mapPosition.longitude, zoom, 0f)
    }

    override fun setDismissListener(listener: OnDismissListener?) {
        this.dismissListener = listener
    }

    /**
     * Moves the icon and both labels to the new point. Each item is removed and added back so the
     * marker layer uses the new position.
     */
    override fun setMarkerPosition(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>) {
        if (unitMarkerFrom.tech is AndroidMarker) {
            val mark = unitMarkerFrom.tech as AndroidMarker
            unitMarkerOverlay?.removeItem(mark)
            mark.geoPoint = org.oscim.core.GeoPoint(position.first, position.second)
            unitMarkerOverlay?.addItem(mark)
        }
        if (unitMarkerFrom.tech2 is AndroidMarker) {
            val mark = unitMarkerFrom.tech2 as AndroidMarker
            unitMarkerOverlay?.removeItem(mark)
            mark.geoPoint = org.oscim.core.GeoPoint(position.first, position.second)
            unitMarkerOverlay?.addItem(mark)
        }
        if (unitMarkerFrom.tech3 is AndroidMarker) {
            val mark = unitMarkerFrom.tech3 as AndroidMarker
            unitMarkerOverlay?.removeItem(mark)
            mark.geoPoint = org.oscim.core.GeoPoint(position.first, position.second)
            unitMarkerOverlay?.addItem(mark)
        }
        // Like setMarkerIcon, this notifies markerTapListener on every move.
        markerTapListener?.onMarkerClicked(unitMarkerFrom)
        map!!.updateMap(true)
    }

    /**
     * Always centers the camera on the marker. Zoom 16 is applied only when visible is true;
     * otherwise the current zoom stays.
     */
    override fun setMarkerVisible(unitMarker: UnitMarker, visible: Boolean) {
        val position = map!!.mapPosition
        position.setPosition(unitMarker.latitude, unitMarker.longitude)
        if (visible) position.setZoomLevel(16)
        applyCameraPosition(position)
    }

    /**
     * With zoom, centers at level 16 at once. Without zoom, it waits 600 ms, then reads the camera
     * at that moment and recenters while keeping its zoom.
     */
    override fun centerOnMarker(marker: UnitMarker, withZoom: Boolean) {
        if (withZoom) {
            val position = map?.mapPosition
            if (position != null) {
                position.setPosition(marker.latitude, marker.longitude)
                position.setZoomLevel(16)
                applyCameraPosition(position)
            }
        } else {
            Handler().postDelayed({
                val position = map?.mapPosition
                if (position != null) {
                    position.setPosition(marker.latitude, marker.longitude)
                    applyCameraPosition(position)
                }
            }, 600L)
        }
    }

    /**
     * Removes the icon and both labels from the marker layer, then notifies markerHoverListener
     * with the removed marker.
     */
    override fun removeMarker(unitMarker: UnitMarker) {
        if (unitMarker.tech is AndroidMarker) {
            unitMarkerOverlay?.removeItem(unitMarker.tech as AndroidMarker)
        }
        if (unitMarker.tech2 is AndroidMarker) {
            unitMarkerOverlay?.removeItem(unitMarker.tech2 as AndroidMarker)
        }
        if (unitMarker.tech3 is AndroidMarker) {
            unitMarkerOverlay?.removeItem(unitMarker.tech3 as AndroidMarker)
        }
        markerHoverListener?.onMarkerSelected(unitMarker)
        map!!.updateMap(true)
    }

    /**
     * Does nothing for an empty list; one marker is centered at zoom 16 without animation, and
     * more are fitted into view over a 1 s animation.
     */
    override fun showMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty()) return

        // Single marker: just center on it
        val unitPoints = unitMarkers.map { org.oscim.core.GeoPoint(it.latitude, it.longitude) }
        if (unitMarkers.size < 2) {
            map!!.setMapPosition(unitPoints[0].latitude, unitPoints[0].longitude, 16.0)
            mapView!!.setPadding(dpToPx(50f), dpToPx(50f), dpToPx(50f), dpToPx(50f))
            map!!.updateMap(true)
            return
        }
        // The box spans all marker points, and the fitted zoom is capped at 16 below.
        val bounds = BoundingBox(unitPoints)
        mapView!!.setPadding(dpToPx(50f), dpToPx(50f), dpToPx(50f), dpToPx(50f))
        val pos = MapPosition()
        // Position camera to fit marker positions with padding
        pos.setByBoundingBox(bounds, mapView!!.width - dpToPx(50f), mapView!!.height - dpToPx(50f))
        // The 50 dp is subtracted once from each size here, while the view padding above adds 50
        // dp on every side.
        if (pos.zoomLevel > 16) {
            pos.setZoomLevel(16)
        }

        map!!.animator().animateTo(1000L, pos)
        map!!.updateMap(true)
    }

    /**
     * Adds the event's start and optional end marker and loads its routes into the shared path
     * layers. A new event therefore replaces the lines of the previous one, while earlier start
     * and end markers stay.
     */
    @Suppress("UNCHECKED_CAST")
    override fun addOverlay(eventMarker: EventMarkerWrapper) {
        val data = eventMarker.data
        // The start marker is cast without a check, so data from createEventMarker is expected
        // here.
        unitMarkerOverlay?.addItem(data.startMarker as AndroidMarker)
        if (data.endMarker != null) unitMarkerOverlay?.addItem(data.endMarker as AndroidMarker)
        // The same route fills both the route line and its wider white background.
        if (data.route != null) {
            mRouteOverlay.setPoints(data.route as List<org.oscim.core.GeoPoint>)
            mRouteBgOverlay.setPoints(data.route as List<org.oscim.core.GeoPoint>)
        }
        if (data.speedingRoute != null) {
            mrSpeedingRouteOverlay.setPoints(data.speedingRoute as List<org.oscim.core.GeoPoint>)
        }
        map!!.updateMap(true)
    }

    /**
     * Removes the event's markers and, if it had any route, clears all three path layers,
     * including lines loaded by another event.
     */
    override fun removeOverlay(eventMarker: EventMarkerWrapper) {
        if (eventMarker.data.startMarker is AndroidMarker) {
            unitMarkerOverlay?.removeItem(eventMarker.data.startMarker as AndroidMarker)
        }
        if (eventMarker.data.endMarker != null && eventMarker.data.endMarker is AndroidMarker) {
            unitMarkerOverlay?.removeItem(eventMarker.data.endMarker as AndroidMarker)
        }
        if (eventMarker.data.route != null || eventMarker.data.speedingRoute != null) {
            mRouteOverlay.clearPath()
            mRouteBgOverlay.clearPath()
            mrSpeedingRouteOverlay.clearPath()
        }
        map!!.updateMap(true)
    }

    /**
     * Builds start and finish markers at the first and last track points and keeps the whole track
     * as the route. The anchor 0.5, 0.9 places the bottom part of each icon on the point.
     */
    private fun createEventMarkerFromTrip(event: UnitEvent): EventMarkerWrapper {
        // first() and last() throw NoSuchElementException when the track is empty.
        val startTrackPoint = event.track.first()
        val endTrackPoint = event.track.last()
        val startMarker = AndroidMarker(
            "",
            "",
            org.oscim.core.GeoPoint(
                startTrackPoint.latitude,
                startTrackPoint.longitude
            )
        )
        val startBmh = AndroidBitmap(
            vectorToBitmap(activity!!.applicationContext, R.drawable.ic_route_start)
        )
        startMarker.setMarker(MarkerSymbol(startBmh, 0.5f, 0.9f, true))
        val endMarker = AndroidMarker(
            "",
            "",
            org.oscim.core.GeoPoint(endTrackPoint.latitude, endTrackPoint.longitude)
        )
        val endBmh = AndroidBitmap(vectorToBitmap(activity!!.applicationContext, R.drawable.ic_route_finish))
        endMarker.setMarker(
            MarkerSymbol(
                endBmh,
                0.5f,
                0.9f,
                true
            )
        )

        val route = event.track.map { point -> org.oscim.core.GeoPoint(point.latitude, point.longitude) }
        return EventMarkerWrapper(
            EventMarkerData(
                startMarker = startMarker,
                endMarker = endMarker,
                route = route
            )
        )
    }

    /**
     * Builds a single marker from the event's icon, anchored at its bottom center. The !! calls
     * throw if the event has no from location or that location lacks coordinates.
     */
    private fun createPointEventMarker(event: UnitEvent): EventMarkerWrapper {
        var latitude = event.from!!.latitude!!
        var longitude = event.from!!.longitude!!
        // For theft and fueling events that have both diff values, the marker uses those values as
        // coordinates instead of the from location.
        if ((EventType.fromCode(event.type) === EventType.THEFT || EventType.fromCode(event.type) === EventType.FUELING) && event.latDiff != null && event.lonDiff != null) {
            latitude = event.latDiff!!
            longitude = event.lonDiff!!
        }
        val startMarker = AndroidMarker(
            "",
            "",
            org.oscim.core.GeoPoint(latitude, longitude)
        )
        startMarker.setMarker(
            MarkerSymbol(
                AndroidBitmap(
                    createEventBitmap(activity!!.applicationContext, event)
                ), MarkerSymbol.HotspotPlace.BOTTOM_CENTER, true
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
        // The track, start point and end point are all read from endEvent; startEvent does not
        // affect the result.
        val startTrackPoint = endEvent.track.first()
        val endTrackPoint = endEvent.track.last()
        val startMarker = AndroidMarker(
            "",
            "",
            org.oscim.core.GeoPoint(
                startTrackPoint.latitude,
                startTrackPoint.longitude
            )
        )
        val startBmh = AndroidBitmap(
            vectorToBitmap(activity!!.applicationContext, R.drawable.red_dot)
        )
        // Anchor 0, 0 attaches each red dot at its top-left corner.
        startMarker.setMarker(MarkerSymbol(startBmh, 0.0f, 0.0f, true))
        val endMarker = AndroidMarker(
            "",
            "",
            org.oscim.core.GeoPoint(endTrackPoint.latitude, endTrackPoint.longitude)
        )
        val endBmh = AndroidBitmap(
            vectorToBitmap(activity!!.applicationContext, R.drawable.red_dot)
        )
        endMarker.setMarker(MarkerSymbol(endBmh, 0.0f, 0.0f, true))

        // This track goes into speedingRoute, so addOverlay draws it on the speeding path layer
        // and not the normal route.
        val speedingRoute = endEvent.track.map { p -> org.oscim.core.GeoPoint(p.latitude, p.longitude) }
        return EventMarkerWrapper(
            EventMarkerData(
                startMarker = startMarker,
                endMarker = endMarker,
                speedingRoute = speedingRoute
            ),
        )
    }

    /**
     * TRIP and TOTAL events give start and finish markers with a route, SPEEDING gives red dots
     * with a speeding route, and every other type gives a single point marker.
     */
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

    /**
     * Moves the camera to the event: a single marker is centered at zoom 16, and a marker pair is
     * fitted together with its route points.
     */
    @Suppress("UNCHECKED_CAST")
    override fun updateOverlay(eventMarker: EventMarkerWrapper) {
        // Returns without moving the camera if the start marker, or the end marker below, is not
        // an AndroidMarker.
        if (eventMarker.data.startMarker !is AndroidMarker) return
        val sm = eventMarker.data.startMarker as AndroidMarker
        val pos = MapPosition()
        // Events without an end marker are point events from createPointEventMarker.
        if (eventMarker.data.endMarker == null) {
            pos.setPosition(sm.geoPoint.latitude, sm.geoPoint.longitude)
            pos.setZoomLevel(16)
        }
        else {
            if (eventMarker.data.endMarker !is AndroidMarker) return
            // The route is used when present and the speeding route otherwise; the two end points
            // are included even though they are also track points.
            val points = mutableListOf<org.oscim.core.GeoPoint>().apply {
                add(sm.geoPoint)
                add((eventMarker.data.endMarker as AndroidMarker).geoPoint)
                if (eventMarker.data.route != null) addAll(eventMarker.data.route as List<org.oscim.core.GeoPoint>)
                else if (eventMarker.data.speedingRoute != null) addAll(eventMarker.data.speedingRoute as List<org.oscim.core.GeoPoint>)
            }
            val bounds = BoundingBox(points)
            // Position camera to fit marker positions with padding
            val horizontalPadding = dpToPx(50f)*2
            val verticalPadding = dpToPx(50f)*2
            // The height also loses the stored top and bottom paddings, and unlike showMarkers no
            // zoom cap is applied.
            pos.setByBoundingBox(bounds, mapView!!.width-horizontalPadding, mapView!!.height-verticalPadding-(topPadding+bottomPadding))
        }

        map!!.animator().animateTo(pos)
        map!!.updateMap(true)
    }

    /**
     * Companion state lives as long as the class and is shared by every controller instance.
     */
    companion object {
        /**
         * Shared disk cache opened by initTileCache and closed by onDestroyView; tileCache wraps
         * it for the current provider.
         */
        private var diskCache: DiskLruCache? = null
        private var tileCache: TileCache? = null

        // Fills the X, Y, Z and G (17 - zoom) placeholders of the tile path
        private fun buildTileUrl(source: UrlTileSource, tile: Tile): String = buildString {
            // Each element of tilePath is one token; only tokens of exactly one character are
            // checked for placeholders.
            source.tilePath.forEach {
                // For zoom 12, Z gives the source's URL zoom and G gives 17 minus that value, so 5
                // if the URL zoom is also 12; X and Y use the source's own tile number mapping.
                if (it.length == 1) {
                    when (it[0]) {
                        'X' -> append(source.tileXToUrlX(tile.tileX))
                        'Y' -> append(source.tileYToUrlY(tile.tileY))
                        'Z' -> append(source.tileZToUrlZ(tile.zoomLevel.toInt()))
                        'G' -> append(17 - source.tileZToUrlZ(tile.zoomLevel.toInt()))
                        else -> append(it)
                    }
                } else {
                    // Longer tokens are literal path parts and are copied as they are.
                    append(it)
                }
            }
        }
    }
}
