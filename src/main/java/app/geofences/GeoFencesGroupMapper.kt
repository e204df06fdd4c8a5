/*
 * Maps domain geofence groups to GeoFencesGroupModel values. A null id list becomes an empty list,
 * a null visibility flag becomes false, and child geofences are sorted by name.
 */
package app.geofences

import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import app.core.sortedByName
import app.model.toGeoFences

fun List<GeoFencesGroup>.fromGeoFencesGroups(): List<GeoFencesGroupModel> {
    return map {
        it.toModel()
    }
}

fun GeoFencesGroup.toModel(): GeoFencesGroupModel {
    // The id list and the child list are copied into new mutable lists, so they are not shared
    // with the entity.
    return GeoFencesGroupModel(
        geoFencesGroupId,
        resourceId,
        name,
        description,
        geoFencesIds?.toMutableList() ?: ArrayList(),
        isVisible ?: false,
        geoFences.toGeoFences().sortedByName().toMutableList()
    )
}

/** The mapping called by its name from the presenter's handlers. */
object GeoFencesGroupMapper {
    fun fromGeoFencesGroups(groups: List<GeoFencesGroup>): List<GeoFencesGroupModel> = groups.fromGeoFencesGroups()
}
