/*
 * Supplies device coordinates from Huawei Mobile Services location in two modes: continuous
 * updates pushed to a registered receiver, and a one-shot suspend lookup. startLocationUpdates
 * keeps the receiver and registers the shared callback on the main looper, and each result is
 * mapped to LocationData for that receiver until stopLocationUpdates unregisters the callback and
 * drops the receiver. getCurrentLocation registers a separate single-use callback and resumes the
 * caller with the first fix, or with the exception from a failed registration.
 */
package app.location.provider

import android.content.Context
import android.os.Looper
import app.datasource.LocationDataSource
import com.jalberix.bravaro.data.model.LocationData
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import com.huawei.hmf.tasks.OnFailureListener

/**
 * Location data source using Huawei Mobile Services.
 *
 * Uses FusedLocationProviderClient for location. Requires location permissions.
 *
 * @property context Application context required by FusedLocationProviderClient.
 */
class HuaweiLocationDataSource(
    private val context: Context,
) : LocationDataSource {

    /**
     * The same client registers and removes the shared callback, which lets stop undo start.
     */
    private val fusedClient = LocationServices.getFusedLocationProviderClient(context)
    var receiver: LocationDataSource.LocationReceiver? = null
        private set

    /**
     * Calling again replaces the receiver; the request asks for a fix every 5000 ms and none more
     * often than 5000 ms.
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
     * Kept as a single object so removeLocationUpdates receives exactly the instance passed to
     * requestLocationUpdates.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // The loop element is ignored: a batch of two locations yields two calls, both
            // carrying lastLocation.
            result.locations.forEach { _ ->
                receiver?.onLocationChanged(
                    LocationData(
                        latitude = result.lastLocation.latitude,
                        longitude = result.lastLocation.longitude,
                    ),
                )
            }
        }
    }

    override suspend fun getCurrentLocation(): LocationData? =
        suspendCancellableCoroutine { continuation ->
            val request = LocationRequest().apply {
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                // Limits this request to one delivered result.
                setNumUpdates(1)
            }

            val singleCallback = object : LocationCallback() {
                override fun onLocationResult(result: LocationResult) {
                    // A cancelled or already resumed coroutine is left untouched.
                    if (continuation.isActive) {
                        continuation.resume(
                            LocationData(
                                latitude = result.lastLocation.latitude,
                                longitude = result.lastLocation.longitude,
                            ),
                        )
                    }
                }
            }

            fusedClient.requestLocationUpdates(request, singleCallback, Looper.getMainLooper())
                .addOnFailureListener(object : OnFailureListener {
                    // HMS types the error as nullable, and it is passed on so the failure is
                    // thrown from getCurrentLocation.
                    override fun onFailure(error: Exception?) {
                        continuation.resumeWithException(error!!)
                    }
                })
        }
}
