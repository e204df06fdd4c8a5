/*
 * A mutable geofence point: x and y coordinates with a radius.
 */
package com.jalberix.bravaro.domain.entities.geofences

data class GeoFencePoint(
        var x: Double,
        var y: Double,
        var radius: Long
)
