/*
 * Converts geofences between the Room entity and the data-layer model. The list helpers loop over
 * the single-object converters, keeping order and presizing the result.
 */
package dao

import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.local.database.geofences.GeoFenceEntity

fun Collection<GeoFenceEntity>.toDataList(): List<GeoFenceData> {
    val result: MutableList<GeoFenceData> = ArrayList<GeoFenceData>(size)
    for (geoFenceEntity in this) {
        result.add(geoFenceEntity.toData())
    }

    return result
}

/**
 * Arguments are positional, so they must match the GeoFenceData constructor order, which here
 * starts with geofenceId and then resourceId.
 */
fun GeoFenceEntity.toData(): GeoFenceData {
    return GeoFenceData(
        geofenceId,
        resourceId,
        name,
        icon,
        description,
        type,
        minX,
        minY,
        maxX,
        maxY,
        centerX,
        centerY,
        hasDetails
    )
}


fun Collection<GeoFenceData>.toEntityList(): List<GeoFenceEntity> {
    val result: MutableList<GeoFenceEntity> = ArrayList<GeoFenceEntity>(size)
    for (dto in this) {
        result.add(dto.toEntity())
    }

    return result
}

/**
 * Here resourceId comes before geoFenceId, the opposite of toData. The order follows each
 * constructor, so a swap would silently exchange the two ids.
 */
fun GeoFenceData.toEntity(): GeoFenceEntity {
    return GeoFenceEntity(
        resourceId,
        geoFenceId,
        name,
        icon,
        description,
        type,
        minX,
        minY,
        maxX,
        maxY,
        centerX,
        centerY,
        hasDetails
    )
}
