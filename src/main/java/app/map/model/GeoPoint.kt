package app.map.model

/** A point on the map, in degrees, whichever map engine draws it. */
data class GeoPoint(
    val latitude: Double,
    val longitude: Double
)
