/*
 * A single no-argument callback method, onMapLoaded, for implementers to override.
 */
package app.map

interface OnMapLoadedListener {
    fun onMapLoaded()
}
