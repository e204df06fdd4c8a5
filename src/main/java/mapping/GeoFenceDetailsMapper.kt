package mapping

import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint

/** A zone as the server and the local store keep it, turned into the details the geofence screens edit. */
object GeoFenceDetailsMapper {

    fun toDomain(data: GeoFenceDetailsData): GeoFenceDetails =
        GeoFenceDetails(
            data.resourceId,
            data.geoFenceId,
            data.name ?: "",
            data.color,
            data.area,
            data.minVisibleZoom,
            data.maxVisibleZoom,
            data.perimeter,
            data.description
        ).apply {
            type = data.type
            flags = data.flags
            wParam = data.wParam
            icon = data.icon ?: ""
            points = data.points.map { GeoFencePoint(it.x, it.y, it.radius) }
        }
}
