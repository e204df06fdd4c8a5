/*
 * Measures the distance in meters between two GeoPoints by copying their coordinates into Android
 * Location objects and calling distanceTo.
 */
package app.map.model

import android.location.Location

fun GeoPoint.distanceBetween(position: GeoPoint): Float {
    val startLocation = Location("startLocation").apply {
        latitude = this@distanceBetween.latitude
        longitude = this@distanceBetween.longitude
    }

    val endLocation = Location("endLocation").apply {
        latitude = position.latitude
        longitude = position.longitude
    }

    return startLocation.distanceTo(endLocation)
}
