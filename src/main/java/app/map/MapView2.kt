/*
 * A presenter contract bound to MapScreen through Mosby's MvpPresenter, covering the loading
 * indicator, markers, camera moves, refresh and visibility of map controls.
 */
package app.map

import app.map.model.MutableCameraPosition
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface MapView2: MvpPresenter<MapScreen> {
    fun showLoadingIndicator()
    fun hideLoadingIndicator()
    fun clearMarkers()
    fun moveToLocation(latitude: Double, longitude: Double, zoom: Int)
    fun centerOnUnit()
    fun setCameraPosition(position: MutableCameraPosition)
    fun refreshMap()
    fun zoomToArea(latitude: Double, longitude: Double, zoom: Int)
    fun setControlsVisible(visible: Boolean, scaleEnabled: Boolean)
}
