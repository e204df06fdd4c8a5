/*
 * Describes a map widget that callers drive without touching the underlying map SDK. Through it
 * they register listeners, add, move, show and remove unit markers and event overlays, and switch
 * tile layers. They also move or fit the camera and convert between screen pixels and geographic
 * points. Only onStartDefault and setOverlayVisibleDefault have default bodies, both empty, so
 * every other member must be implemented.
 */
package app.map

import android.graphics.Bitmap
import android.graphics.Point
import app.maps.MapProvider
import app.map.model.EventMarkerWrapper
import app.map.model.GeoPoint
import app.map.model.MapBounds
import app.map.model.MutableCameraPosition
import app.map.model.UnitMarker
import app.model.UnitModel
import app.velrator.VelraTor
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.UnitEvent

interface MapViewCallbacks {
    fun setRefreshListener(listener: OnRefreshListener?)
    /**
     * Unlike the other listeners, the ready listener can also be read back.
     */
    fun getReadyListener(): OnReadyListener?
    fun setCameraChangeListener(listener: OnCameraChangeListener?)
    fun setMarkerClickListener(listener: OnMarkerClickListener?)
    fun setMarkerSelectListener(listener: OnMarkerSelectedListener?)
    fun setPadding(left: Int, top: Int)
    fun clearMap()
    fun showMarkers(markers: List<UnitMarker>)
    fun showBaseLayer(velraTor: VelraTor, index: Int, maxSpeed: Int)
    fun setZoom(zoom: Float)
    fun zoomIn()
    fun fitBounds(velraTor: VelraTor)
    fun reloadTiles()
    fun moveCamera(targetCamera: MutableCameraPosition)
    fun animateToBounds(top: Int, bottom: Int, left: Int, right: Int, isMap: Boolean)
    fun toScreenPoint(latitude: Double, longitude: Double): Point
    fun setValueCallback(callback: ValueCallback?)
    /**
     * Zoom is a Float here, while OnMapMoveListener and the MapScreen camera methods use Int, so
     * callers convert between the two.
     */
    val currentZoom: Float
    val minZoom2: Float
    val maxZoom: Float
    val cameraPosition: MutableCameraPosition?
    val visibleRegion: MapBounds?
    fun onStartDefault() {}
    fun setTrafficEnabled(enabled: Boolean)
    fun initMapLayer(mapLayer: MapProvider, baseUrl: String, sessionId: String, tileVersion: Long, enabled: Boolean)
    fun addLayerUrl(baseUrl: String, currentUrl: String)
    fun removeLayerUrl(type: String, url: String)
    fun setDismissListener(listener: OnDismissListener?)
    fun setMyLocationEnabled(enabled: Boolean)
    fun setCompassEnabled(enabled: Boolean)
    fun createEventMarker(event: UnitEvent): EventMarkerWrapper
    fun addOverlay(marker: EventMarkerWrapper)
    fun createMarker(latitude: Double, longitude: Double): UnitMarker
    fun setOverlayVisibleDefault(visible: Boolean) {}
    fun setMarkerIcon(marker: UnitMarker, anchorIcon: Bitmap)
    fun setOverlayZIndex(bounds: MapBounds, mapLayerId: Int)
    /**
     * The result is nullable, so callers must handle a missing point, while toScreenPoint, the
     * reverse conversion, has a non-null return type.
     */
    fun fromScreenLocation(x: Float, y: Float): GeoPoint?
    fun removeMarker(marker: UnitMarker)
    fun centerOnMarker(marker: UnitMarker, withZoom: Boolean)
    fun removeOverlay(marker: EventMarkerWrapper)
    fun updateOverlay(marker: EventMarkerWrapper)
    fun createLocationMarker(location: Location, anchorIcon: Bitmap): UnitMarker
    /**
     * Returns a UnitMarker, unlike setMarkerPosition, which returns nothing and takes a Pair of
     * doubles instead of a Location.
     */
    fun updateMarkerPosition(marker: UnitMarker, location: Location): UnitMarker
    fun clearOverlays()
    fun invalidateMap()
    fun addMarker(unit: UnitModel, isReserved: Boolean): UnitMarker
    fun setMarkerPosition(marker: UnitMarker, newPosition: Pair<Double, Double>)
    fun setMarkerVisible(marker: UnitMarker, visible: Boolean)
    fun setLocationListener(listener: OnMapMoveListener?)
    fun setReadyListener(listener: OnReadyListener?)
    fun setActionListener(listener: OnActionListener?)
}
