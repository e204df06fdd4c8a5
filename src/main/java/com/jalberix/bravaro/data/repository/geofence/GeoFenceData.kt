/*
 * Plain holder for one geofence's id, label, optional type and optional bounding box and center;
 * only resourceId can be reassigned after construction.
 */
package com.jalberix.bravaro.data.repository.geofence

class GeoFenceData (
    val geoFenceId: Long,
    var resourceId: Long,
    val name: String,
    val icon: String?,
	val description: String?,
    val type: Int?,
    val minX: Double?,
    val minY: Double?,
    val maxX: Double?,
    val maxY: Double?,
    val centerX: Double?,
    val centerY: Double?,
    val hasDetails: Boolean
)
