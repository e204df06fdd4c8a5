package app.geofence

import com.jalberix.bravaro.data.repository.geofence.GeoFenceData
import com.jalberix.bravaro.data.repository.geofence.GeoFencesGroupData

// The checks of GeoFenceExtensions.kt and GeoFenceGroupUtils.kt in the function form the synchronisation calls them.

fun isEmptyGeoFence(geoFence: GeoFenceData): Boolean = geoFence.isEmptyGeoFence()

fun isGroupEmpty(group: GeoFencesGroupData): Boolean = group.isGroupEmpty()
