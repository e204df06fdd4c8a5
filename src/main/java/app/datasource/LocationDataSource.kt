package app.datasource

import com.jalberix.bravaro.data.model.LocationData

/**
 * The device's position, from the location service the device has.
 */
interface LocationDataSource {

    fun startLocationUpdates(locationReceiver: LocationReceiver)

    fun stopLocationUpdates()

    suspend fun getCurrentLocation(): LocationData?

    interface LocationReceiver {
        fun onLocationChanged(location: LocationData)
    }
}
