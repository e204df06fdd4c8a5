/*
 * Supplies device coordinates from the Google fused location provider in two modes: continuous
 * updates pushed to a registered receiver, and a one-shot suspend lookup. startLocationUpdates
 * stores the receiver and registers the shared callback on the main looper, and that callback
 * turns results into LocationData until stopLocationUpdates unregisters it and clears the
 * receiver. getCurrentLocation registers its own single-use callback and resumes the waiting
 * coroutine with the first fix or with the registration failure.
 */
package app.location.provider

import android.content.Context
import android.os.Looper
import app.datasource.LocationDataSource
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.bravaro.data.model.LocationData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Location data source using Google Location Services.
 *
 * Uses FusedLocationProviderClient for location. Requires location permissions.
 *
 * @property context Application context required by FusedLocationProviderClient.
 */
class FusedLocationDataSource(
    private val context: Context,
) : LocationDataSource {

    /**
     * One client per instance both registers and removes callbacks, so stopLocationUpdates can
     * undo startLocationUpdates.
     */
    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)
    var receiver: LocationDataSource.LocationReceiver? = null
        private set

    /**
     * A second call replaces the stored receiver; updates are requested every 5000 ms and no
     * faster than 5000 ms.
     */
    override fun startLocationUpdates(locationReceiver: LocationDataSource.LocationReceiver) {
        receiver = locationReceiver
        val request = LocationRequest().apply {
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            setFastestInterval(5000L)
            setInterval(5000L)
        }
        fusedClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    override fun stopLocationUpdates() {
        fusedClient.removeLocationUpdates(locationCallback)
        receiver = null
    }

    /**
     * One long-lived callback object, so the instance removed in stopLocationUpdates is the same
     * one registered in startLocationUpdates.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Each location in the batch triggers one delivery of the newest fix, so a batch of
            // three gives three calls with identical coordinates.
            result.locations.forEach {
                result.lastLocation?.let { location ->
                    receiver?.onLocationChanged(
                        LocationData(latitude = location.latitude, longitude = location.longitude)
                    )
                }
            }
        }
    }

    override suspend fun getCurrentLocation(): LocationData? =
        suspendCancellableCoroutine { continuation ->
            val request = LocationRequest().apply {
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                setNumUpdates(1)
            }

            val singleLocationCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    // Skips resuming once the coroutine has been cancelled or already resumed.
                    if (continuation.isActive) {
                        continuation.resume(
                            LocationData(
                                latitude = result.lastLocation!!.latitude,
                                longitude = result.lastLocation!!.longitude
                            )
                        )
                    }
                }
            }

            fusedClient.requestLocationUpdates(request, singleLocationCallback, Looper.getMainLooper())
                .addOnFailureListener { continuation.resumeWithException(it) }
        }
}
