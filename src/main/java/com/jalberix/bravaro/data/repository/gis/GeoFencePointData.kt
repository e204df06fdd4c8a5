/*
 * One point of a geofence outline, given by x, y and a radius.
 */
package com.jalberix.bravaro.data.repository.gis

data class GeoFencePointData (
        var x: Double,
        var y: Double,
        var radius: Long
)
