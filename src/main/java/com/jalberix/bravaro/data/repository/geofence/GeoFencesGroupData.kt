/*
 * Holds a named group of geofences that refers to its members by Long id.
 */
package com.jalberix.bravaro.data.repository.geofence

class GeoFencesGroupData (
    val geoFencesGroupId: Long,
    var resourceId: Long,
    val name: String,
    val description: String?,
    var geoFences: List<Long>?
)
