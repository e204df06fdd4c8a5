/*
 * Treats a group as empty when its name, description and geofence ids are all blank.
 */
package app.geofence

import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData

fun GeoFencesGroupData.isGroupEmpty() = name.isEmpty() && description.isNullOrEmpty() && geoFences.isNullOrEmpty()
