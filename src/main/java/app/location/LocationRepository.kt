package app.location

import app.api.LocationProvider
import app.datasource.LocationDataSource
import app.event.EventListener
import app.event.EventType
import com.jalberix.bravaro.data.model.LocationData
import com.jalberix.bravaro.domain.entities.Location

/**
 * The user's own position: follows the device's location source while tracking is on, keeps the last
 * position and tells the listeners of each new one.
 */
class LocationRepository(
    private val locationProvider: LocationDataSource,
    private val eventObservable: EventListener
) : LocationProvider, LocationDataSource.LocationReceiver {

    @Volatile
    override var lastUserLocation: Location? = null
        private set

    override fun startTracking() {
        locationProvider.startLocationUpdates(this)
    }

    override fun stopTracking() {
        locationProvider.stopLocationUpdates()
    }

    override fun onLocationChanged(location: LocationData) {
        lastUserLocation = Location(location.latitude, location.longitude).apply {
            altitude = location.altitude
            speed = location.speed
            bearing = location.bearing
        }
        eventObservable.notify(EventType.LOCATION_UPDATE)
    }
}
