/*
 * Starts and stops location tracking; lastUserLocation is nullable, so readers must handle a
 * missing location.
 */
package app.api

import com.jalberix.bravaro.domain.entities.Location

interface LocationProvider {

    fun stopTracking()

    fun startTracking()

    val lastUserLocation: Location?
}
