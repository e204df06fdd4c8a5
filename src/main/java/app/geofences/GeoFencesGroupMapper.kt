package app.geofences

import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import core.sortedByName
import model.toGeoFenceList

fun List<GeoFencesGroup>.fromGeoFencesGroups(): List<GeoFencesGroupModel> {
    return map {
        it.toModel()
    }
}

fun GeoFencesGroup.toModel(): GeoFencesGroupModel {
    return GeoFencesGroupModel(
        geoFencesGroupId,
        resourceId,
        name,
        description,
        geoFencesIds?.toMutableList() ?: ArrayList(),
        isVisible ?: false,
        geoFences.toGeoFenceList().sortedByName().toMutableList()
    )
}
