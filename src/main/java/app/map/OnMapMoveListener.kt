/*
 * Registered via setLocationListener; it reports the new center and the zoom as an Int.
 */
package app.map

interface OnMapMoveListener {
    fun onMapMoved(lat: Double, lon: Double, zoom: Int)
}
