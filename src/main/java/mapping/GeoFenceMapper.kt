package mapping

import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.data.repository.gis.GeoFencePointData
import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint

/** Geofence points and the zones found at a position, between the domain and the data layer. */
object GeoFenceMapper {

    fun toPoints(points: List<GeoFencePoint>): List<GeoFencePointData> =
        points.map { GeoFencePointData(it.x, it.y, it.radius) }

    /** The zones at a position as addresses: each zone's name in its colour (the no-zone placeholder has no name). */
    fun toAddresses(zones: List<GeoFenceDetailsData>): List<Address> =
        zones.mapNotNull { zone -> zone.name?.let { Address(it, zone.color) } }
}
