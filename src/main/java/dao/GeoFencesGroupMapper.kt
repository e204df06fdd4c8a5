/*
 * Converts geofence groups between the Room entity and the data-layer model, singly or as
 * collections. Each list helper keeps the input order.
 */
package dao

import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.local.database.geofences.GeoFencesGroupEntity

fun Collection<GeoFencesGroupEntity>.toDataList(): List<GeoFencesGroupData> {
    val result: MutableList<GeoFencesGroupData> = ArrayList<GeoFencesGroupData>(size)
    for (entity in this) {
        result.add(entity.toData())
    }

    return result
}

/**
 * The group's geoFences collection is handed over as is, without copying or filtering.
 */
fun GeoFencesGroupEntity.toData(): GeoFencesGroupData {
    return GeoFencesGroupData(
        geoFencesGroupId,
        resourceId,
        name,
        description,
        geoFences
    )
}

/**
 * Presizes the result to the input size. An empty collection yields an empty list.
 */
fun Collection<GeoFencesGroupData>.toEntityList(): List<GeoFencesGroupEntity> {
    val result: MutableList<GeoFencesGroupEntity> = ArrayList<GeoFencesGroupEntity>(size)
    for (data in this) {
        result.add(data.toEntity())
    }
    return result
}

/**
 * A null geoFences becomes an empty list, so the entity never holds null there.
 */
fun GeoFencesGroupData.toEntity(): GeoFencesGroupEntity {
    return GeoFencesGroupEntity(
        geoFencesGroupId,
        resourceId,
        name,
        description,
        geoFences ?: emptyList()
    )
}
