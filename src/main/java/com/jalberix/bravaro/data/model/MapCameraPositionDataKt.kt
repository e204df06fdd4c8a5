/*
 * Converts map camera positions between domain and data models in both directions, copying
 * latitude, longitude, zoom and bearing unchanged.
 */
@file:JvmName("MapCameraPositionDataKt")

package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.MapCameraPositionDomain

/**
 * Named arguments match each field by name, so the two Float fields, zoom and bearing, cannot be
 * swapped by parameter order.
 */
internal fun MapCameraPositionDomain.toDataModel(): MapCameraPositionData {
    return MapCameraPositionData(
            latitude = latitude,
            longitude = longitude,
            zoom = zoom,
            bearing = bearing
    )
}

internal fun MapCameraPositionData.toDomainModel(): MapCameraPositionDomain {
    return MapCameraPositionDomain(
            latitude = latitude,
            longitude = longitude,
            zoom = zoom,
            bearing = bearing
    )
}
