package app.cluster

/**
 * A rectangle of the clustering plane (the map projected to the square 0..1, see [point]): x from [minX] to
 * [maxX], y from [minY] to [maxY]. (The cluster code names it so.)
 */
class GeoFencesUseCase(val minX: Double, val maxX: Double, val minY: Double, val maxY: Double) {

    val midX: Double get() = (minX + maxX) / 2
    val midY: Double get() = (minY + maxY) / 2

    fun contains(x: Double, y: Double): Boolean = x in minX..maxX && y in minY..maxY

    fun contains(other: GeoFencesUseCase): Boolean =
        other.minX >= minX && other.maxX <= maxX && other.minY >= minY && other.maxY <= maxY

    fun intersects(other: GeoFencesUseCase): Boolean =
        other.minX < maxX && minX < other.maxX && other.minY < maxY && minY < other.maxY
}
