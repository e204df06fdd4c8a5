/*
 * Converts the remote geofence and group models into data model objects, one at a time or over a
 * collection. A geofence's bounds are copied coordinate by coordinate and stay null when it has no
 * bound. Its last argument is always false. A group keeps its zone id list as given.
 */
package app.remote.geofences

import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFencesGroup

// A geofence as the resource lists it: bounds without its points, which the details hold
fun GeoFence.toGeoFenceData(): GeoFenceData = GeoFenceData(
    id,
    resourceId,
    name,
    icon,
    description,
    type,
    bound?.minX,
    bound?.minY,
    bound?.maxX,
    bound?.maxY,
    bound?.centerX,
    bound?.centerY,
    false
)

fun Collection<GeoFence>.toGeoFenceDataList(): List<GeoFenceData> = map { it.toGeoFenceData() }

fun GeoFencesGroup.toGeoFencesGroupData(): GeoFencesGroupData = GeoFencesGroupData(
    id,
    resourceId,
    name,
    description,
    geoFences
)

fun Collection<GeoFencesGroup>.toGeoFenceGroupDataList(): List<GeoFencesGroupData> = map { it.toGeoFencesGroupData() }
