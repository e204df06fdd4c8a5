/*
 * Reports whether a GeoFenceData is blank, meaning it has no name, icon, description, type or
 * bounds.
 */
package app.geofence

import com.jalberix.bravaro.data.repository.geofence.GeoFenceData

fun GeoFenceData.isEmptyGeoFence(): Boolean {
    // A zero-length icon or description counts as unset, but any non-null coordinate, even 0,
    // makes the result false.
    return name.isEmpty() &&
        icon.isNullOrEmpty() &&
        description.isNullOrEmpty() &&
        type == null &&
        minX == null &&
        minY == null &&
        maxX == null &&
        maxY == null
}
