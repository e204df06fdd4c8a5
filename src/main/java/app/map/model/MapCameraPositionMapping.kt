/*
 * Converts a camera position between the map's MutableCameraPosition and the domain
 * MapCameraPositionDomain by copying latitude, longitude, zoom and bearing field by field in each
 * direction, so a round trip keeps all four values.
 */
package app.map.model

import com.jalberix.bravaro.domain.entities.MapCameraPositionDomain

fun MutableCameraPosition.toDomain(): MapCameraPositionDomain {
    return MapCameraPositionDomain(
        latitude = latitude,
        longitude = longitude,
        zoom = zoom,
        bearing = bearing
    )
}

fun MapCameraPositionDomain.toCameraPosition(): MutableCameraPosition {
    return MutableCameraPosition().apply {
        latitude = this@toCameraPosition.latitude
        longitude = this@toCameraPosition.longitude
        zoom = this@toCameraPosition.zoom
        bearing = this@toCameraPosition.bearing
    }
}
