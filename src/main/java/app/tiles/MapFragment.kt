/*
 * Connects a MapKit MapView to the MapViewCallbacks interface. It inflates the map, forwards
 * camera, tap and long-tap events to listeners given through the setters, and draws unit
 * placemarks, event tracks, zone segment polylines and a tile overlay layer. A UnitMarker keeps
 * the placemarks that setMarkerIcon creates in mainObject, nameObject and driverObject;
 * setMarkerPosition moves them and removeMarker deletes them. The zoom limits, the traffic layer
 * and the tile overlay layer live in the companion object, so every instance shares them.
 * onCreateView must run first, because most methods dereference mapView with !!.
 */
package app.tiles

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.util.DisplayMetrics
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
import calendar.createEventIcon
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.geometry.geo.Projection
import com.yandex.mapkit.geometry.geo.Projections
import com.yandex.mapkit.images.DefaultImageUrlProvider
import com.yandex.mapkit.layers.Layer
import com.yandex.mapkit.layers.LayerOptions
import com.yandex.mapkit.logo.Alignment
import com.yandex.mapkit.logo.HorizontalAlignment
import com.yandex.mapkit.logo.VerticalAlignment
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolylineMapObject
import com.yandex.mapkit.map.VisibleRegion
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.tiles.UrlProvider
import com.yandex.mapkit.traffic.TrafficLayer
import com.yandex.runtime.image.ImageProvider
import app.controller.BaseController

class MapFragment : BaseController(), MapViewCallbacks {

    /**
     * Receives the userData of a tapped unit placemark through objectTapListener; setValueCallback
     * sets it.
     */
    var markerTapListener: ValueCallback? = null
        private set

    /**
     * Called with onRefresh on every plain tap on the map surface; setRefreshListener sets it.
     */
    var mapTapListener: OnRefreshListener? = null
        private set

    /**
     * Gets the latitude, longitude and integer zoom of a long tap; setLocationListener sets it.
     */
    var longTapListener: OnMapMoveListener? = null
        private set

    /**
     * Fires onAction from cameraListener whenever the zoom differs from lastZoom;
     * setActionListener sets it.
     */
    var zoomChangeListener: OnActionListener? = null
        private set

    var cameraChangeListener: OnCameraChangeListener? = null
        private set

    /**
     * Fires onDismiss only for camera updates whose reason is GESTURES; setDismissListener sets
     * it.
     */
    var gestureListener: OnDismissListener? = null
        private set

    /**
     * Called with onMarkerClicked after setMarkerIcon draws a marker and after setMarkerPosition
     * moves one, not when a marker is tapped.
     */
    var markerRenderListener: OnMarkerClickListener? = null
        private set

    /**
     * Called with onMarkerSelected after removeMarker has deleted a marker's placemarks.
     */
    var markerUpdateListener: OnMarkerSelectedListener? = null
        private set
    /**
     * Set by setCompassEnabled. Only setMarkerIcon reads it, so a change affects markers drawn
     * afterwards and leaves existing labels as they are.
     */
    private var showUnitNames: Boolean = false
    /**
     * Set by setTrafficEnabled. It decides whether setMarkerIcon adds a driver-name label.
     */
    private var showDriverNames: Boolean = false
    private var gesturesEnabled = true

    /**
     * Null until onCreateView runs. Every method that uses mapView!! throws before then.
     */
    private var mapView: MapView? = null

    /**
     * The URL provider of the current geofenceLayer. removeLayerUrl replaces it on each call.
     */
    private var tileUrlProvider: UrlProvider? = null

    /**
     * Top inset in pixels, recorded by animateToBounds. moveCamera, showMarkers, updateOverlay and
     * setOverlayZIndex add it to the top edge of focusRect, so the camera frames content below
     * that inset.
     */
    private var mapPaddingTop: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // attachToRoot is false because the controller returns the view and its host attaches it.
        val view = inflater.inflate(R.layout.controller_yandex_map, container, false)
        mapView = view.findViewById(R.id.mapView)
        // Each onCreateView makes a new traffic layer for this map window and stores it in the
        // companion, replacing any earlier one. setZoomEnabled toggles its visibility.
        trafficLayer = MapKitFactory.getInstance().createTrafficLayer(mapView!!.mapWindow)
        initMap(view)
        // Starting MapKit and then the view lets the map render at once. onActivityStopped and
        // onDestroyView stop them in the reverse order.
        MapKitFactory.getInstance().onStart()
        mapView!!.onStart()

        // Night mode follows the system UI mode. Any failure, such as a missing activity, is
        // printed and the map stays in day mode.
        try {
            mapView!!.map.isNightModeEnabled =
                (activity!!.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }

    /**
     * Read only when the delayed check in initMap runs, so a listener set after onCreateView but
     * within that delay still gets onReady.
     */
    private var readyListener: OnReadyListener? = null

    private fun initMap(view: View) {
        mapView = view.findViewById(R.id.mapView)
        mapView?.map?.logo?.setAlignment(
            Alignment(
                HorizontalAlignment.LEFT,
                VerticalAlignment.BOTTOM
            )
        )

        // The camera starts over latitude 0, longitude 0 at zoom 3 with no azimuth or tilt. A
        // duration of 0 makes it jump there.
        val cameraPosition =
            CameraPosition(toPoint(0.0, 0.0), 3F, 0F, 0F)
        mapView?.map?.move(
            cameraPosition,
            Animation(Animation.Type.SMOOTH, 0F),
            null
        )

        // The listeners are fields, so onDestroyView can remove these same instances.
        mapView?.map?.addCameraListener(cameraListener)
        mapView?.map?.addInputListener(inputListener)
        // Posted 10 ms later. onReady fires only while isMapLoaded is false.
        view.postDelayed({
            if (!isMapLoaded) {
                readyListener?.onReady()
            }
        }, 10L)
        // Clears map objects left on the map before any markers are added.
        mapView?.map?.mapObjects?.clear()
    }

    private val inputListener = object : InputListener {
        override fun onMapTap(p0: Map, p1: Point) {
            mapTapListener?.onRefresh()
        }

        override fun onMapLongTap(p0: Map, p1: Point) {
            // The zoom is truncated, so 14.7 is reported as 14. A missing camera position gives 0.
            val zoom = mapView!!.map?.cameraPosition?.zoom?.toInt() ?: 0
            longTapListener?.onMapMoved(
                p1.latitude,
                p1.longitude,
                zoom
            )
        }
    }

    /**
     * userData holds the unitMarker.tag that setMarkerIcon stored. Returning true marks the tap as
     * handled, so the map's own onMapTap does not also fire for it.
     */
    private val objectTapListener = MapObjectTapListener { mapObject, _ ->
        markerTapListener?.onValueReceived(mapObject.userData)
        true
    }

    /**
     * Both are passed to addLayer in removeLayerUrl. The tile overlay uses spherical Mercator
     * tiles.
     */
    private val imageUrlProvider = DefaultImageUrlProvider()
    private val projection: Projection = Projections.getSphericalMercator()

    /**
     * Starts at -1 because zoom is never negative, so the first camera update always counts as a
     * zoom change.
     */
    private var lastZoom = -1f
    /**
     * Keeps the camera inside the zoom limits. Out-of-range positions are moved back with the same
     * target, azimuth and tilt, and the listener returns without notifying anyone. Listeners
     * therefore only hear positions inside the limits. maxZoom here is the property, which is the
     * setPadding limit or else the map's own maximum. For example, with a limit of 18 a pinch to
     * 18.6 is moved back to 18.
     */
    private val cameraListener = CameraListener { mapView, cameraPosition,
                                                  cameraUpdateReason, finished ->

        if (maxZoom != null && cameraPosition.zoom > maxZoom!!.toFloat()) {
            this@MapFragment.mapView!!.map.move(
                CameraPosition(
                    cameraPosition.target, maxZoom!!.toFloat(),
                    cameraPosition.azimuth, cameraPosition.tilt
                )
            )
            return@CameraListener
        }

        // The minimum is the companion minZoom. It stays null, and so has no effect, until
        // setPadding is called.
        if (minZoom != null && cameraPosition.zoom < minZoom!!.toFloat()) {
            this@MapFragment.mapView!!.map.move(
                CameraPosition(
                    cameraPosition.target, minZoom!!.toFloat(),
                    cameraPosition.azimuth, cameraPosition.tilt
                )
            )
            return@CameraListener
        }

        // Only zoom changes reach this point; pans and rotations with an unchanged zoom skip it.
        if (lastZoom != cameraPosition.zoom) {
            zoomChangeListener?.onAction()
            lastZoom = cameraPosition.zoom
        }

        // Reported on every update within the limits, including moves started by code, not only by
        // gestures.
        cameraChangeListener?.onCameraChanged(
            cameraPosition.target.latitude, cameraPosition.target.longitude,
            cameraPosition.zoom, cameraPosition.azimuth
        )

        // Moves made by code carry a different reason, so they do not dismiss anything.
        if (cameraUpdateReason == CameraUpdateReason.GESTURES) {
            gestureListener?.onDismiss()
        }
    }

    override fun onDestroyView(view: View) {
        // Listeners are removed before objects are cleared and the view stops, so no callbacks
        // arrive during teardown.
        mapView?.map?.removeCameraListener(cameraListener)
        mapView?.map?.removeInputListener(inputListener)
        mapView?.map?.mapObjects?.clear()
        mapView?.onStop()
        MapKitFactory.getInstance().onStop()
        super.onDestroyView(view)
    }

    /**
     * Takes Any? because UnitMarker and EventMarkerData hold their objects untyped. Null and
     * non-MapObject values are ignored. Exceptions are printed and swallowed, so one failed
     * removal does not stop the removals that follow it in removeOverlay or removeMarker.
     */
    private fun removeMapObject(mapObject: Any?) {
        try {
            if (mapObject != null && mapObject is MapObject) {
                mapView?.map?.mapObjects?.remove(mapObject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws one placemark for a point event. It needs event.from with a non-null latitude and
     * longitude, and a live activity. The wrapper holds only a start marker, so updateOverlay
     * later centers on it at zoom 16 instead of fitting bounds.
     */
    private fun buildEventMarker(event: UnitEvent): EventMarkerWrapper {
        var startPointLatitude = event.from!!.latitude!!
        var startPointLongitude = event.from!!.longitude!!
        // THEFT and FUELING events take latDiff and lonDiff as the coordinates, but only when both
        // are present. Otherwise from is used.
        if ((EventType.fromCode(event.type) == EventType.THEFT
                    || EventType.fromCode(event.type) == EventType.FUELING)
            && event.latDiff != null && event.lonDiff != null
        ) {
            startPointLatitude = event.latDiff!!
            startPointLongitude = event.lonDiff!!
        }
        val startMarker =
            this.mapView?.map?.mapObjects?.addPlacemark(
                Point(startPointLatitude, startPointLongitude)
            )!!
        startMarker.setIcon(ImageProvider.fromBitmap(createEventIcon(activity!!, event)))
        // An anchor of (0.5, 0.9) places the location near the bottom center of the icon.
        startMarker.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        return EventMarkerWrapper(
            EventMarkerData(startMarker)
        )
    }

    /**
     * Draws a speeding track. event.track must not be empty, because first() throws otherwise. The
     * start and finish placemarks are created hidden, so only the polyline shows. They are still
     * returned so that updateOverlay can include them when fitting bounds.
     */
    private fun buildSpeedingMarker(event: UnitEvent): EventMarkerWrapper {

        val startPosition = event.track.first()
        val endPosition = event.track.last()

        val startMarker =
            this.mapView?.map?.mapObjects?.addPlacemark(
                toPoint(startPosition.latitude, startPosition.longitude)
            )
        startMarker?.setIcon(
            ImageProvider.fromBitmap(
                vectorToBitmap(
                    activity!!,
                    R.drawable.ic_route_start
                )
            )
        )
        startMarker?.isVisible = false
        startMarker?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val endMarker =
            this.mapView?.map?.mapObjects?.addPlacemark(
                toPoint(endPosition.latitude, endPosition.longitude)
            )
        endMarker?.setIcon(
            ImageProvider.fromBitmap(
                vectorToBitmap(
                    activity!!,
                    R.drawable.ic_route_finish
                )
            )
        )
        endMarker?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        endMarker?.isVisible = false

        val speedingRoute =
            this.mapView?.map?.mapObjects?.addPolyline(
                Polyline(
                    arrayListOf<Point>().apply {
                        // Point order follows the track, so the line runs from the first position
                        // to the last.
                        addAll(toMapPoints(event.track))
                    }
                )
            )
        speedingRoute?.strokeColor = ContextCompat.getColor(activity!!, R.color.background_critical)
        speedingRoute?.strokeWidth = dpToPxFloat(0.9f)
        // A z-index of 28 draws speeding lines above trip routes (27) and the zone outline line
        // (26).
        speedingRoute?.zIndex = 28F
        return EventMarkerWrapper(
            EventMarkerData(startMarker!!, endMarker, speedingRoute)
        )
    }

    /**
     * Used for TRIP and TOTAL events. It draws visible start and finish icons and the track as an
     * outlined polyline. The track must not be empty; a one-point track puts both icons on the
     * same spot.
     */
    private fun buildTripMarker(event: UnitEvent): EventMarkerWrapper {

        val startPosition = event.track.first()
        val endPosition = event.track.last()

        val startMarker =
            this.mapView?.map?.mapObjects?.addPlacemark(
                toPoint(startPosition.latitude, startPosition.longitude)
            )
        startMarker?.setIcon(
            ImageProvider.fromBitmap(
                vectorToBitmap(
                    activity!!,
                    R.drawable.ic_route_start
                )
            )
        )
        startMarker?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val endMarker =
            this.mapView?.map?.mapObjects?.addPlacemark(
                toPoint(endPosition.latitude, endPosition.longitude)
            )
        endMarker?.setIcon(
            ImageProvider.fromBitmap(
                vectorToBitmap(
                    activity!!,
                    R.drawable.ic_route_finish
                )
            )
        )
        endMarker?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val route =
            this.mapView?.map?.mapObjects?.addPolyline(
                Polyline(
                    arrayListOf<Point>().apply {
                        addAll(toMapPoints(event.track))
                    }
                )
            )
        route?.strokeColor = ContextCompat.getColor(activity!!, R.color.event_track)
        route?.outlineColor = ContextCompat.getColor(activity!!, R.color.white)
        route?.outlineWidth = dpToPxFloat(0.9f)
        route?.strokeWidth = dpToPxFloat(0.9f)
        route?.zIndex = 27F

        return EventMarkerWrapper(
            EventMarkerData(startMarker!!, endMarker, route)
        )
    }

    /**
     * Keeps the order of the positions. Only latitude and longitude are carried over.
     */
    private fun toMapPoints(points: List<Position>): List<Point> {
        return points.map {
            Point(it.latitude, it.longitude)
        }.toList()
    }

    private fun toPoint(latitude: Double, longitude: Double): Point {
        return Point(latitude, longitude)
    }

    private var isMapLoaded = false
    /**
     * Replaces the tile overlay. clearOverlays drops the current geofenceLayer, then
     * removeLayerUrl builds a new layer for url and sid.
     */
    override fun addLayerUrl(url: String, sid: String) {
        clearOverlays()
        removeLayerUrl(url, sid)
    }

    /**
     * Returns 0 when there is no view or camera position yet.
     */
    override val currentZoom: Float get() {
        return mapView?.map?.cameraPosition?.zoom ?: 0f
    }

    /**
     * Lowers the zoom by one with a 0.3 s animation, for example from 12 to 11.
     */
    override fun zoomIn() {
        val currentCameraPosition = mapView!!.map.cameraPosition
        val cameraPosition = CameraPosition(
            currentCameraPosition.target,
            currentCameraPosition.zoom - 1,
            currentCameraPosition.azimuth, currentCameraPosition.tilt
        )
        this.mapView!!.map.move(
            cameraPosition, Animation(Animation.Type.SMOOTH, 0.3f),
            null
        )
        // Reports a latitude and longitude of 0 and an azimuth of 0. currentZoom is read right
        // after move starts, not when the animation ends. cameraListener also reports the real
        // positions while it runs.
        cameraChangeListener?.onCameraChanged(0.0, 0.0, currentZoom, 0f)
    }

    override fun fromScreenLocation(x: Float, y: Float): GeoPoint? {
        // Returns null when the view is missing or MapKit cannot turn the screen point into a
        // world point.
        val geoPoint = mapView?.mapWindow?.screenToWorld(ScreenPoint(x, y))
        return geoPoint?.let { GeoPoint(geoPoint.latitude, geoPoint.longitude) }
    }

    /**
     * Does nothing, because the builders behind createEventMarker already add their objects to the
     * map.
     */
    override fun addOverlay(option: EventMarkerWrapper) {
    }

    override fun removeOverlay(option: EventMarkerWrapper) {
        // A null endMarker or route is skipped by removeMapObject.
        removeMapObject(option.data.startMarker)
        removeMapObject(option.data.endMarker)
        removeMapObject(option.data.route)
    }

    /**
     * TRIP and TOTAL get a start and finish route, SPEEDING gets a hidden-marker speeding line,
     * and every other type gets a single placemark.
     */
    override fun createEventMarker(event: UnitEvent): EventMarkerWrapper {
        return when {
            EventType.fromCode(event.type) == EventType.TRIP
                    || EventType.fromCode(event.type) == EventType.TOTAL -> buildTripMarker(event)
            EventType.fromCode(event.type) == EventType.SPEEDING -> buildSpeedingMarker(event)
            else -> buildEventMarker(event)
        }
    }

    /**
     * Builds the model only. Nothing is drawn until setMarkerIcon is called.
     */
    override fun createMarker(latitude: Double, longitude: Double): UnitMarker {
        return UnitMarker.create(latitude, longitude)
    }

    /**
     * Switches zoom and scroll gestures and view clickability together. Rotation and tilt gestures
     * are left unchanged.
     */
    override fun setMyLocationEnabled(myLocationEnabled: Boolean) {
        gesturesEnabled = myLocationEnabled
        mapView?.map?.isZoomGesturesEnabled = myLocationEnabled
        mapView?.map?.isScrollGesturesEnabled = myLocationEnabled
        mapView?.isClickable = myLocationEnabled
    }

    /**
     * Copies target, azimuth and zoom into a new object. Tilt is dropped. Without a camera
     * position, the defaults of MutableCameraPosition are returned.
     */
    override val cameraPosition: MutableCameraPosition get() {
        val cameraPosition =
            MutableCameraPosition()
        mapView?.map?.cameraPosition?.let { current ->
            cameraPosition.latitude = current.target.latitude
            cameraPosition.longitude = current.target.longitude
            cameraPosition.bearing = current.azimuth
            cameraPosition.zoom = current.zoom
        }
        return cameraPosition
    }

    /**
     * Uses the bottom-left and top-right corners of the visible region. It throws when there is no
     * view, because of visibleRegion!!.
     */
    override val visibleRegion: MapBounds get() {
        val visibleRegion: VisibleRegion? = mapView?.map?.visibleRegion
        return MapBounds(
            GeoPoint(visibleRegion!!.bottomLeft.latitude, visibleRegion.bottomLeft.longitude),
            GeoPoint(visibleRegion.topRight.latitude, visibleRegion.topRight.longitude)
        )
    }

    /**
     * The companion minimum if setPadding has set one, otherwise the map's own minimum zoom.
     */
    override val minZoom2: Float get() {
        return minZoom?.toFloat() ?: mapView!!.map.minZoom
    }

    /**
     * Like createMarker, this only builds the model. Placemarks come later from setMarkerIcon.
     */
    override fun addMarker(unit: UnitModel, isFavorite: Boolean): UnitMarker {
        return UnitMarker.fromUnit(unit)
    }

    override fun setMarkerClickListener(markerClickListener: OnMarkerClickListener?) {
        markerRenderListener = markerClickListener
    }

    override fun setMarkerSelectListener(markerSelectListener: OnMarkerSelectedListener?) {
        markerUpdateListener = markerSelectListener
    }

    /**
     * The flag stored here controls the unit-name label in setMarkerIcon.
     */
    override fun setCompassEnabled(compassEnabled: Boolean) {
        showUnitNames = compassEnabled
    }

    /**
     * The flag stored here controls the driver-name label. Traffic visibility is switched by
     * setZoomEnabled instead.
     */
    override fun setTrafficEnabled(trafficEnabled: Boolean) {
        showDriverNames = trafficEnabled
    }

    override fun setLocationListener(locationListener: OnMapMoveListener?) {
        this.longTapListener = locationListener
    }

    override fun setRefreshListener(refreshListener: OnRefreshListener?) {
        this.mapTapListener = refreshListener
    }

    override fun setActionListener(actionListener: OnActionListener?) {
        this.zoomChangeListener = actionListener
    }

    override fun setCameraChangeListener(cameraChangeListener: OnCameraChangeListener?) {
        this.cameraChangeListener = cameraChangeListener
    }

    override fun setValueCallback(valueCallback: ValueCallback?) {
        markerTapListener = valueCallback
    }

    /**
     * onReady fires only if this is set before the delayed check posted by initMap runs.
     */
    override fun setReadyListener(readyListener: OnReadyListener?) {
        this.readyListener = readyListener
    }

    override fun getReadyListener(): OnReadyListener? = readyListener

    /** Hears the user start moving the map. */
    override fun setDismissListener(listener: OnDismissListener?) {
        gestureListener = listener
    }

    // MapKit loads the layers itself: this engine runs no tile job to stop
    override fun reloadTiles() {
    }

    /**
     * The argument goes into the azimuth slot of CameraPosition. The map therefore turns to that
     * bearing in degrees while keeping its target and zoom, and tilt is reset to 0. It does
     * nothing without a camera position.
     */
    override fun setZoom(zoom: Float) {
        val current = mapView?.map?.cameraPosition
        val cameraPosition = if (current != null) {
            CameraPosition(current.target, current.zoom, zoom, 0F)
        } else {
            null
        }
        cameraPosition?.let {
            this@MapFragment.mapView!!.map.move(
                cameraPosition, Animation(Animation.Type.SMOOTH, 0.3f),
                null
            )
        }
    }

    /**
     * Shows or hides the companion traffic layer. A missing layer is skipped and exceptions are
     * ignored.
     */
    fun setZoomEnabled(compassEnabled: Boolean) {
        try {
            trafficLayer?.setTrafficVisible(compassEnabled)
        } catch (e: Exception) {

        }
    }

    /**
     * Applies the insets only if the display still leaves at least 150 dp of height and 80 dp of
     * width. For example, with a 2000 px tall display and insets of 300 and 600 px, 1100 px
     * remain. When it applies, only the bottom inset becomes view padding and the top inset is
     * kept for later focusRect use. The camera does not move here.
     */
    override fun animateToBounds(
        leftPadding: Int, topPadding: Int, rightPadding: Int,
        bottomPadding: Int, animate: Boolean
    ) {
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        if (metrics.heightPixels - topPadding - bottomPadding >= dpToPx(150f)
            && metrics.widthPixels - leftPadding - rightPadding >= dpToPx(80f)
        ) {
            mapView?.setPadding(0, 0, 0, bottomPadding)
            this.mapPaddingTop = topPadding
        }
    }

    override fun initMapLayer(
        mapLayer: MapProvider,
        map: String,
        sid: String,
        stamp: Long,
        myLocationButtonEnabled: Boolean
    ) {
    }

    override fun showBaseLayer(
        velraTor: VelraTor,
        background: Int,
        outline: Int
    ) {
        // ifEmpty returns from showBaseLayer when there are no segments. The lines are also
        // skipped without a map or below zoom 13.
        velraTor.zoneSegmentsView.ifEmpty { return }
        val map = mapView?.map ?: return
        if (map.cameraPosition.zoom < 13f) return
        // All segment points go into one point list, so each segment is joined to the next by a
        // line from its last point to the next segment's first point.
        val polylines = arrayListOf<PolylineMapObject>()
        val lines = arrayListOf<Point>()
        val backgrounds = arrayListOf<Int>()
        val outlines = arrayListOf<Int>()
        val indexes = arrayListOf<Int>()
        // Palette indices start at 1. Each point gets its position plus one, so three points give
        // indexes [1, 2, 3].
        var totalPoints = 1
        // every next segment is drawn more transparent than the previous one, until fully transparent
        var alpha = 255
        velraTor.zoneSegmentsView.forEach { segment ->
            segment.value.forEach { coordinate ->
                lines.add(Point(coordinate.latitude, coordinate.longitude))
                backgrounds.add(ColorUtils.setAlphaComponent(background, alpha))
                outlines.add(ColorUtils.setAlphaComponent(outline, alpha))
                indexes.add(totalPoints)
                totalPoints++
            }
            // With steps of 17, the first segment has alpha 255, the second 238, and the sixteenth
            // and every later one 0.
            alpha = (alpha - 17).coerceAtLeast(0)
        }

        if (indexes.isNotEmpty()) {
            // A polyline of n points has n-1 segments, so the last index is dropped. [1, 2, 3]
            // becomes [1, 2], one palette index per segment.
            indexes.removeAt(indexes.lastIndex)
        }

        // The wider outline line goes underneath at z-index 26. Palette entry k+1 holds the
        // outline color of point k, so segment k draws in the alpha of the zone its starting point
        // belongs to.
        mapView?.map?.mapObjects?.addPolyline(Polyline(lines))?.run {
            strokeColors = indexes
            outlines.forEachIndexed { index, color ->
                setPaletteColor(index + 1, color)
            }
            strokeWidth = dpToPxFloat(2.6999998f)
            zIndex = 26F
            polylines.add(this)
        }
        // The narrow line above it at z-index 27 registers background colors at their own
        // positions, so palette entry k holds the color of point k.
        mapView?.map?.mapObjects?.addPolyline(Polyline(lines))?.run {
            strokeColors = indexes
            backgrounds.forEachIndexed { index, color ->
                setPaletteColor(index, color)
            }
            strokeWidth = dpToPxFloat(0.9f)
            zIndex = 27F
            polylines.add(this)
        }
        // fitBounds reads the polylines from this tag. A second call replaces the tag, after which
        // fitBounds can reach only the newest pair.
        velraTor.tag = VelraTorPolylines(
            polylines
        )
    }

    /**
     * Jumps straight to the target with tilt 0. The focus rect covers the view from mapPaddingTop
     * down to the bottom, so the target is centered in the area below the top inset.
     */
    override fun moveCamera(position: MutableCameraPosition) {
        val cameraPosition =
            CameraPosition(
                toPoint(position.latitude, position.longitude),
                position.zoom,
                position.bearing,
                0F
            )
        this.mapView!!.focusRect = ScreenRect(
            ScreenPoint(0f, mapPaddingTop.toFloat()),
            ScreenPoint(
                mapView!!.width().toFloat(),
                mapView!!.height().toFloat()
            )
        )
        this.mapView!!.map.move(
            cameraPosition, Animation(Animation.Type.SMOOTH, 0F),
            null
        )
    }

    override fun clearOverlays() {
        // Only a valid layer is cleared and removed. Errors are printed, and the reference is
        // dropped either way.
        if (geofenceLayer != null && geofenceLayer!!.isValid) {
            try {
                geofenceLayer!!.clear()
                geofenceLayer!!.remove()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            geofenceLayer = null
        }
    }

    /**
     * Frames an event's objects. If the start marker is not a placemark, nothing happens. A single
     * placemark centers the camera at zoom 16. Otherwise the camera fits the start, end and route
     * points after 100 ms.
     */
    override fun updateOverlay(option: EventMarkerWrapper) {
        if (option.data.startMarker !is PlacemarkMapObject) {
            return
        }
        try {
            if (option.data.endMarker == null) {
                val cameraPosition =
                    CameraPosition(
                        (option.data.startMarker as PlacemarkMapObject).geometry,
                        16F,
                        0F,
                        0F
                    )
                mapView!!.map.move(
                    cameraPosition,
                    Animation(Animation.Type.SMOOTH, 0F),
                    null
                )
            } else {
                if (option.data.endMarker !is PlacemarkMapObject) {
                    return
                }
                val polyline = arrayListOf<Point>()
                polyline.add((option.data.startMarker as PlacemarkMapObject).geometry)
                polyline.add(
                    (option.data.endMarker as PlacemarkMapObject).geometry
                )

                // Route points are added after both end markers. Since the bounds of the whole
                // list are used, their order does not matter.
                if (option.data.route != null) {
                    val points = (option.data.route as PolylineMapObject).geometry.points
                    for (point in points) {
                        polyline.add(point)
                    }
                }

                // The padding insets the focus rect on all four sides, and mapPaddingTop is added
                // on top.
                val padding =
                    resources!!.getDimension(R.dimen.center_on_map_padding).toInt()
                // The posted block runs later and is not covered by the outer try. Only the
                // focusRect assignment inside it is guarded. The width and height are read when it
                // runs.
                mapView!!.postDelayed({
                    try {
                        mapView!!.focusRect = ScreenRect(
                            ScreenPoint(
                                padding.toFloat(),
                                padding.toFloat() + mapPaddingTop
                            ),
                            ScreenPoint(
                                mapView!!.width().toFloat() - padding,
                                mapView!!.height().toFloat() - padding
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mapView!!.map.move(
                        mapView!!.map.cameraPosition(
                            BoundingBoxHelper.getBounds(Polyline(polyline))
                        ),

                        Animation(Animation.Type.SMOOTH, 0.3f),
                        null
                    )
                }, 100L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the tile overlay rather than only removing it. Any current layer is cleared and
     * removed, then a cacheable PNG tile layer is built from TileUrlProvider(url, sid) and stored
     * in the companion.
     */
    override fun removeLayerUrl(url: String, sid: String) {
        if (geofenceLayer != null && geofenceLayer!!.isValid) {
            try {
                geofenceLayer!!.clear()
                geofenceLayer!!.remove()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            geofenceLayer = null
        }
        tileUrlProvider = TileUrlProvider(url, sid)
        geofenceLayer = mapView!!.map.addLayer(
            "geofence",
            "image/png",
            LayerOptions().setCacheable(true),
            tileUrlProvider!!,
            imageUrlProvider,
            projection
        )
        // Asks the new layer to invalidate its tiles so that they are requested from the new
        // provider.
        geofenceLayer?.invalidate("")
    }

    /**
     * Removes the main, name and driver placemarks, then reports the removal through
     * markerUpdateListener. The marker still holds references to the removed objects.
     */
    override fun removeMarker(unitMarker: UnitMarker) {
        removeMapObject(unitMarker.mainObject)
        removeMapObject(unitMarker.nameObject)
        removeMapObject(unitMarker.driverObject)
        markerUpdateListener?.onMarkerSelected(unitMarker)
    }

    override fun showMarkers(list: List<UnitMarker>) {
        // An empty list leaves the camera unchanged, since BoundingBoxHelper gets no points.
        if (list.isEmpty()) return
        val points = list.map { Point(it.latitude, it.longitude) }

        val padding =
            resources!!.getDimension(R.dimen.center_on_map_padding).toInt()
        // The focus rect is inset by the padding resource on every side, plus mapPaddingTop at the
        // top, so the fitted markers stay clear of the edges.
        mapView!!.focusRect = ScreenRect(
            ScreenPoint(padding.toFloat(), padding.toFloat() + mapPaddingTop),
            ScreenPoint(
                mapView!!.width().toFloat() - padding,
                mapView!!.height().toFloat() - padding
            )
        )
        mapView!!.map.move(
            mapView!!.map.cameraPosition(BoundingBoxHelper.getBounds(Polyline(points))),
            Animation(Animation.Type.SMOOTH, 0F),
            null
        )
    }

    /**
     * Each call adds new placemarks and overwrites mainObject, nameObject and driverObject.
     * Placemarks from an earlier call stay on the map and can no longer be reached through the
     * marker.
     */
    override fun setMarkerIcon(unitMarker: UnitMarker, icon: Bitmap) {

        val placeMarkObj =
            mapView?.map?.mapObjects?.addPlacemark(
                toPoint(
                    unitMarker.latitude,
                    unitMarker.longitude
                )
            )!!
        placeMarkObj.setIcon(
            ImageProvider.fromBitmap(icon)
        )
        placeMarkObj.userData = unitMarker.tag
        // A z-index of 27 for units with a driver draws them above units without one, at 26.
        placeMarkObj.zIndex = if (unitMarker.hasDriver) 27F else 26F
        placeMarkObj.addTapListener(objectTapListener)
        // A centered, flat icon is drawn on the map surface, so it turns with the map.
        placeMarkObj.setIconStyle(
            IconStyle().setAnchor(PointF(0.5f, 0.5f)).setFlat(
                true
            )
        )
        unitMarker.mainObject = placeMarkObj

        // Night mode uses a dark outline resource for the label text. Otherwise the outline is
        // opaque white.
        val outlineColor =
            if ((activity!!.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                activity!!.getColorFromResource(R.color.unit_name_dark_outline)
            } else {
                0xFFFFFFFF.toInt()
            }

        if (showUnitNames) {
            val placeMarkName =
                mapView?.map?.mapObjects?.addPlacemark(
                    toPoint(
                        unitMarker.latitude,
                        unitMarker.longitude
                    )
                )!!
            placeMarkName.setIcon(
                ImageProvider.fromBitmap(
                    createTextBitmap(
                        unitMarker.name,
                        activity!!.resources.displayMetrics.density,
                        activity!!.getColorFromResource(R.color.colorPrimary),
                        outlineColor

                    )
                )
            )
            placeMarkName.zIndex = if (unitMarker.hasDriver) 27F else 26F
            // A y anchor of -1.8 sets the label below the location, 1.8 label heights under its
            // anchor point.
            placeMarkName.setIconStyle(IconStyle().setAnchor(PointF(0.5f, -1.8f)))
            unitMarker.nameObject = placeMarkName
        }

        val driverNames = unitMarker.attachedDriverNames
        // The label is added only when driver names exist and showDriverNames is on.
        if (driverNames != null && driverNames.isNotEmpty() && showDriverNames) {
            val placeMarkName =
                mapView?.map?.mapObjects?.addPlacemark(
                    toPoint(
                        unitMarker.latitude,
                        unitMarker.longitude
                    )
                )!!
            // One driver shows that name. Three drivers show "3 " followed by the map_drivers
            // string.
            val attachedDrivers =
                if (driverNames.size == 1) {
                    driverNames.first()
                } else {
                    "${driverNames.size} ${activity?.getString(R.string.map_drivers)}"
                }

            placeMarkName.setIcon(
                ImageProvider.fromBitmap(
                    createTextBitmap(
                        attachedDrivers,
                        activity!!.resources.displayMetrics.density,
                        activity!!.getColorFromResource(R.color.colorPrimary),
                        outlineColor

                    )
                )
            )
            placeMarkName.zIndex = if (unitMarker.hasDriver) 27F else 26F
            // With a unit-name label present, the driver label moves one label height lower (-2.8)
            // so the two stack instead of overlapping.
            if (showUnitNames) {
                placeMarkName.setIconStyle(IconStyle().setAnchor(PointF(0.5f, -2.8f)))
            } else {
                placeMarkName.setIconStyle(IconStyle().setAnchor(PointF(0.5f, -1.8f)))
            }
            unitMarker.driverObject = placeMarkName
        }

        markerRenderListener?.onMarkerClicked(unitMarker)
    }

    /**
     * Moves all three placemarks to the pair (latitude, longitude). Each move is guarded on its
     * own, so a failure on one still moves the others. The marker's own latitude and longitude
     * fields are not updated.
     */
    override fun setMarkerPosition(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>) {
        val mainObject = unitMarkerFrom.mainObject
        val nameObject = unitMarkerFrom.nameObject
        val driverObject = unitMarkerFrom.driverObject
        if (mainObject != null) {
            try {
                if (mainObject is PlacemarkMapObject) {
                    mainObject.geometry = toPoint(position.first, position.second)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            if (nameObject != null && nameObject is PlacemarkMapObject) {
                nameObject.geometry = toPoint(position.first, position.second)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (driverObject != null && driverObject is PlacemarkMapObject) {
                driverObject.geometry = toPoint(position.first, position.second)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        markerRenderListener?.onMarkerClicked(unitMarkerFrom)
    }

    /**
     * Fits the camera to the southwest and northeast corners of the bounds. It returns early when
     * the display minus the padding is under 80 dp in either direction.
     */
    override fun setOverlayZIndex(
        bounds: MapBounds,
        padding: Int
    ) {
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        if (metrics.heightPixels - padding < dpToPx(80f)
            || metrics.widthPixels - padding < dpToPx(80f)
        ) {
            return
        }

        val points = arrayListOf<Point>()
        points.add(toPoint(bounds.southwest.latitude, bounds.southwest.longitude))
        points.add(toPoint(bounds.northeast.latitude, bounds.northeast.longitude))
        // Runs 200 ms later. The view size is read then.
        mapView!!.postDelayed({
            val focusRect = ScreenRect(
                ScreenPoint(padding.toFloat(), padding.toFloat() + mapPaddingTop),
                ScreenPoint(
                    mapView!!.width().toFloat() - padding,
                    mapView!!.height().toFloat() - padding
                )
            )
            // Skips rectangles that are empty or inverted. For example, a 300 px wide view with
            // padding 160 gives a left edge of 160 and a right edge of 140.
            if (focusRect.topLeft.x >= focusRect.bottomRight.x
                || focusRect.topLeft.y >= focusRect.bottomRight.y
            ) {
                return@postDelayed
            }
            mapView!!.focusRect = focusRect

            mapView!!.map.move(
                mapView!!.map.cameraPosition(
                    BoundingBoxHelper.getBounds(Polyline(points))
                ),
                Animation(Animation.Type.SMOOTH, 0f),
                null
            )
        }, 200L)
    }

    /**
     * The marker has id -1 and empty strings. Only a main placemark is drawn, without a tap
     * listener or userData, so taps on it never reach markerTapListener.
     */
    override fun createLocationMarker(location: Location, markerOptions: Bitmap): UnitMarker {
        val marker = UnitMarker(-1L, location.latitude, location.longitude, "", "")
        val placeMarkObj =
            mapView?.map?.mapObjects?.addPlacemark(
                toPoint(
                    marker.latitude,
                    marker.longitude
                )
            )!!

        placeMarkObj.setIcon(
            ImageProvider.fromBitmap(markerOptions)
        )
        placeMarkObj.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.5f)).setFlat(true))
        marker.mainObject = placeMarkObj
        return marker
    }

    /**
     * Updates the model coordinates and the main placemark only. Name and driver labels stay where
     * they were. It returns the same instance.
     */
    override fun updateMarkerPosition(unitMarker: UnitMarker, location: Location): UnitMarker {
        unitMarker.latitude = location.latitude
        unitMarker.longitude = location.longitude

        if (unitMarker.mainObject != null && unitMarker.mainObject is PlacemarkMapObject) {
            (unitMarker.mainObject as PlacemarkMapObject).geometry =
                toPoint(location.latitude, location.longitude)
        }
        return unitMarker
    }

    /**
     * A selected marker is centered at zoom 16. Otherwise the current zoom is kept. The camera
     * jumps without animation and keeps azimuth and tilt.
     */
    override fun centerOnMarker(marker: UnitMarker, selected: Boolean) {
        val current = mapView!!.map.cameraPosition
        val zoom = if (selected) {
            16F
        } else {
            current.zoom
        }
        val camera = CameraPosition(
            toPoint(marker.latitude, marker.longitude),
            zoom,
            current.azimuth,
            current.tilt
        )
        mapView!!.map.move(
            camera,
            Animation(Animation.Type.SMOOTH, 0F),
            null
        )
    }

    /**
     * Raises the zoom by one with a 0.3 s animation, for example from 11 to 12. Map objects are
     * left in place. Like the downward zoom method, it then reports a latitude and longitude of 0
     * with the zoom read right away.
     */
    override fun clearMap() {
        val current = mapView!!.map.cameraPosition
        val camera = CameraPosition(
            current.target,
            current.zoom + 1,
            current.azimuth,
            current.tilt
        )
        this.mapView!!.map.move(
            camera,
            Animation(Animation.Type.SMOOTH, 0.3F),
            null
        )
        cameraChangeListener?.onCameraChanged(0.0, 0.0, currentZoom, 0f)
    }

    /**
     * The companion limit if setPadding has set one, otherwise the map's own maximum.
     * cameraListener clamps to this value.
     */
    override val maxZoom: Float get() {
        return Companion.maxZoom?.toFloat() ?: mapView!!.map.maxZoom
    }

    /**
     * Throws when there is no view or when worldToScreen gives no point, because of this!!.
     * Coordinates are truncated toward zero.
     */
    override fun toScreenPoint(latitude: Double, longitude: Double): android.graphics.Point {
        return mapView?.mapWindow?.worldToScreen(toPoint(latitude, longitude)).run {
            android.graphics.Point(this!!.x.toInt(), this.y.toInt())
        }
    }

    /**
     * Centers the camera on the marker, at zoom 16 when visible is true and at the current zoom
     * otherwise. The placemarks' visibility is not changed.
     */
    override fun setMarkerVisible(unitMarker: UnitMarker, visible: Boolean) {
        val currentCameraPosition = mapView!!.map.cameraPosition
        val zoom = if (visible) {
            16F
        } else {
            currentCameraPosition.zoom
        }
        val camera = CameraPosition(
            toPoint(unitMarker.latitude, unitMarker.longitude),
            zoom,
            currentCameraPosition.azimuth,
            currentCameraPosition.tilt
        )
        mapView?.map?.move(
            camera,
            Animation(Animation.Type.SMOOTH, 0F),
            null
        )
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        MapKitFactory.getInstance().onStart()
        mapView!!.onStart()
    }

    /**
     * The view stops before MapKit, the reverse of the start order in onActivityStarted.
     */
    override fun onActivityStopped(activity: Activity) {
        mapView!!.onStop()
        MapKitFactory.getInstance().onStop()
        super.onActivityStopped(activity)
    }

    /**
     * Stores the zoom limits in the companion, where they apply to every instance and outlive this
     * view. The current camera is then clamped at once; with limits 5 to 15, a zoom of 17 moves to
     * 15.
     */
    override fun setPadding(min: Int, max: Int) {
        minZoom = min
        Companion.maxZoom = max
        val map = mapView?.map
        val position = map?.cameraPosition
        if (position != null && position.zoom > maxZoom!!.toFloat()) {
            this.mapView!!.map.move(
                CameraPosition(
                    position.target,
                    maxZoom!!.toFloat(),
                    position.azimuth,
                    position.tilt
                )
            )
        }

        // Compares the zoom read before the first move, so a camera above the maximum is not
        // rechecked here.
        if (position != null && position.zoom < minZoom!!.toFloat()) {
            this.mapView!!.map.move(
                CameraPosition(
                    position.target,
                    minZoom!!.toFloat(),
                    position.azimuth,
                    position.tilt
                )
            )
        }
    }

    /**
     * Removes the zone polylines that showBaseLayer stored in the tag. The tag is kept, so
     * repeated calls retry the same objects and removeMapObject swallows any failure.
     */
    override fun fitBounds(velraTor: VelraTor) {
        val polylines = (velraTor.tag as? VelraTorPolylines)?.polylines
        polylines?.forEach {
            removeMapObject(it)
        }
    }

    /**
     * Moves the camera to a fixed point at zoom 4 over 0.3 s, keeping azimuth and tilt.
     */
    override fun invalidateMap() {
        val current = mapView!!.map.cameraPosition
        val cameraPosition =
            CameraPosition(
                toPoint(51.4934, 0.0098),
                4F,
                current.azimuth,
                current.tilt
            )
        mapView?.map?.move(
            cameraPosition,
            Animation(Animation.Type.SMOOTH, 0.3F),
            null
        )
    }

    /**
     * Shared by all instances and kept after a view is destroyed. onCreateView replaces
     * trafficLayer. removeLayerUrl and clearOverlays replace or drop geofenceLayer.
     */
    companion object {
        private var minZoom: Int? = null
        private var maxZoom: Int? = null
        private var trafficLayer: TrafficLayer? = null
        private var geofenceLayer: Layer? = null
    }
}
