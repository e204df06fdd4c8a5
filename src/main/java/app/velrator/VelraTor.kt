/*
 * Keeps one unit's recent trail of map points, capped at a total length of 500. It splits that
 * trail into 12 equal-length zones, counted back from the newest point. Each new point updates the
 * list of segment lengths, then the trail is trimmed, then the zones are rebuilt.
 */
package app.velrator

import app.map.model.GeoPoint
import app.map.model.distanceBetween
import kotlin.math.abs

data class VelraTor(
    val unitId: Long,
) {
    companion object

    private var totalLength = 0.0f

    var tag: Any? = null

    private val points = mutableListOf<GeoPoint>()
    /**
     * speeds[i] is the length of the segment from points[i] to points[i+1], so this list always
     * has one entry fewer than points once points is non-empty.
     */
    private val speeds = mutableListOf<Float>()
    private val pointsView: List<GeoPoint> = points

    private val zoneSegments = linkedMapOf<Int, MutableList<GeoPoint>>()
    /**
     * This is a read-only view of the live map, filled in order from zone 0 at the newest end up
     * to zone 11.
     */
    val zoneSegmentsView: Map<Int, List<GeoPoint>> = zoneSegments

    /**
     * The result lies ratio/(1+ratio) of the way from a to b, so ratio 1 gives the midpoint; a
     * longitude of 190 wraps to -170.
     */
    private fun interpolate(a: GeoPoint, b: GeoPoint, ratio: Float): GeoPoint {
        var lon = (a.longitude + b.longitude * ratio) / (1 + ratio)
        val lat = (a.latitude + b.latitude * ratio) / (1 + ratio)
        if (abs(lon) > 180) {
            val sign = if (lon >= 0) -1 else 1
            lon = ((360 - abs(lon)) * sign).toDouble()
        }
        return GeoPoint(lat, lon)
    }

    private fun rebuildZones() {
        zoneSegments.clear()
        // A total length under 12 gives zones shorter than 1, so no zones are built.
        val zoneSize = totalLength / 12.0f
        if (zoneSize < 1.0f) {
            return
        }
        var importedItems = 0.0f
        var importedBorder = zoneSize
        var lastPointIndex = points.size - 1
        for (zoneIndex in 0 until 12) {
            if (zoneSegments[zoneIndex] == null) {
                zoneSegments[zoneIndex] = mutableListOf()
            }
            // Walks back from the newest point and adds segment lengths until the running sum
            // reaches the current zone border.
            while (importedItems < importedBorder && lastPointIndex > 0) {
                zoneSegments[zoneIndex]!!.add(points[lastPointIndex])
                importedItems += speeds[lastPointIndex - 1]
                lastPointIndex--
            }
            var distanceDiff = importedItems - importedBorder
            // The floor of 0.01 keeps the division below from dividing by zero when the border
            // falls exactly on a point.
            if (distanceDiff < 0.01) {
                distanceDiff = 0.01f
            }
            // distanceDiff is how far the crossed segment overshoots the border. For a segment of
            // 10 with an overshoot of 4, ratio is 1.5, which places the point 6 along from the
            // newer end.
            val ratio = (speeds[lastPointIndex] - distanceDiff) / distanceDiff
            val interpolatedPoint = interpolate(points[lastPointIndex + 1], points[lastPointIndex], ratio)
            zoneSegments[zoneIndex]!!.add(interpolatedPoint)
            if (zoneIndex + 1 < 12) {
                if (zoneSegments[zoneIndex + 1] == null) {
                    zoneSegments[zoneIndex + 1] = mutableListOf()
                }
                // The same boundary point ends this zone and starts the next one, so neighbouring
                // zones join up.
                zoneSegments[zoneIndex + 1]!!.add(interpolatedPoint)
            }
            importedBorder = (zoneIndex + 2) * zoneSize
        }
    }

    private fun trimToWindow() {
        // Recursion drops the oldest point and its segment until the length is 500 or less, and
        // always keeps at least 2 points. For example, a length of 520 with a first segment of 30
        // becomes 490.
        if (points.size > 2 && totalLength > 500.0f) {
            points.removeFirst()
            totalLength -= speeds.first()
            speeds.removeFirst()
            trimToWindow()
        }
    }

    fun addPoint(lat: Double, lon: Double) {
        // Coordinates that exactly match any point already stored are ignored, so a unit standing
        // still adds nothing.
        val pointExists = points.any { it.latitude == lat && it.longitude == lon }
        if (!pointExists){
            points.add(GeoPoint(lat, lon))
            // The first point has no predecessor, so it adds no segment length.
            if (points.size > 1) {
                speeds.add(points[points.size - 2].distanceBetween(points.last()))
                totalLength += speeds.last()
            }
            trimToWindow()
            rebuildZones()
        }
    }

}
