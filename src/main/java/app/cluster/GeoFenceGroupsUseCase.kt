package app.cluster

import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.sin

/** A point of the clustering plane (see [point]). (The cluster code names it so.) */
class GeoFenceGroupsUseCase(val x: Double, val y: Double)

/**
 * Where the item lies on the clustering plane: the spherical Mercator projection of its position onto the
 * square 0..1 (x grows to the east, y to the south), where distances in pixels scale with 2^zoom.
 */
fun Positioned.point(): GeoFenceGroupsUseCase {
    val x = longitude / 360 + 0.5
    val sinLatitude = sin(Math.toRadians(latitude))
    val y = 0.5 * ln((1 + sinLatitude) / (1 - sinLatitude)) / -(2 * PI) + 0.5
    return GeoFenceGroupsUseCase(x, y)
}
