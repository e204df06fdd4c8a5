/*
 * Converts geofence detail records between the data-layer model and the Room entity, one object at
 * a time or as a whole collection.
 */
package dao

import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.local.database.geofences.GeoFenceDetailsEntity

/**
 * A null name is stored as an empty string, so after a round trip through toData a missing name
 * comes back as "" rather than null.
 */
fun GeoFenceDetailsData.toEntity(): GeoFenceDetailsEntity {
    return GeoFenceDetailsEntity(
        resourceId = this.resourceId,
        geofenceId = this.geoFenceId,
        name = this.name ?: "",
        color = this.color,
        area = this.area,
        minVisibleZoom = this.minVisibleZoom,
        maxVisibleZoom = this.maxVisibleZoom,
        perimeter = this.perimeter
    )
}

/**
 * Copies every field as stored, so the name is whatever the entity holds.
 */
fun GeoFenceDetailsEntity.toData(): GeoFenceDetailsData {
    return GeoFenceDetailsData(
        resourceId = this.resourceId,
        geoFenceId = this.geofenceId,
        name = this.name,
        color = this.color,
        area = this.area,
        minVisibleZoom = this.minVisibleZoom,
        maxVisibleZoom = this.maxVisibleZoom,
        perimeter = this.perimeter
    )
}

/**
 * Returns a new list in the collection's iteration order. An empty collection gives an empty list.
 */
fun Collection<GeoFenceDetailsData>.toEntities(): List<GeoFenceDetailsEntity> {
    return map { it.toEntity() }
}
