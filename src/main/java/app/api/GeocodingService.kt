/*
 * Turns coordinates into addresses: a single nullable string for a latitude and longitude, or a
 * list for a Position.
 */
package app.api

import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.Position

interface GeocodingService {

    fun getAddressesForLatLng(latitude: Double, longitude: Double): String?
    fun getAddressesForPosition(point: Position): List<Address>
}
