/*
 * Declares what a map screen must handle: animated or direct camera moves to a point, map reset
 * and stop, and new settings or location updates.
 */
package app.map

import app.appupdate.BaseMvpView
import com.jalberix.bravaro.domain.entities.Location
import com.jalberix.bravaro.domain.entities.Settings

interface MapScreen: BaseMvpView {
    fun animateToPoint(latitude: Double, longitude: Double, zoom: Int)
    fun zoomToPoint(latitude: Double, longitude: Double, zoom: Int)
    fun onMapReset()
    fun onMapStopped()
    fun onSettingsChanged(settings: Settings)
    fun onLocationChanged(location: Location)
}
