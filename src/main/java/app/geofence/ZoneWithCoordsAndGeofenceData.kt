/*
 * Pairs a zone with the latitude and longitude it belongs to, plus an optional domain geofence
 * that can be set after construction.
 */
package app.geofence

import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity

data class ZoneWithCoordsAndGeofenceData(
    val lat: Double,
    val lon: Double,
    val zone: GeoFenceDetailsData,
    var geoFenceDomainEntity: GeoFenceDomainEntity? = null
)
