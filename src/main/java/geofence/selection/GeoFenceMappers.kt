/*
 * Maps domain geofences and groups to the selection screen's row models, carrying id, resourceId
 * and name plus a fence count or a shape type.
 */
package geofence.selection

import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import geofence.selection.GeoFenceSelectionUiState.GeoFenceGroupUiModel
import geofence.selection.GeoFenceSelectionUiState.GeoFenceUiModel
import geofences.GeoFenceType

internal fun GeoFencesGroup.toGeoFenceGroupUiModel() = GeoFenceGroupUiModel(
    id = geoFencesGroupId,
    resourceId = resourceId,
    name = name,
    geoFenceCount = geoFencesIds?.size ?: 0
)

internal fun GeoFenceDomainEntity.toGeoFenceUiModel() = GeoFenceUiModel(
    id = id,
    resourceId = resourceId,
    name = name,
    type = when (type) {
        // Type codes outside 1 to 3 fall back to POLYGON.
        1 -> GeoFenceType.LINE
        2 -> GeoFenceType.POLYGON
        3 -> GeoFenceType.CIRCLE
        else -> GeoFenceType.POLYGON
    },
    imageUrl = icon
)
