/*
 * Maps a geofence to its name, returned as a CharSequence.
 */
package app.geofences

import app.model.GeoFenceWithVisibleState

internal object GroupNameSelector : (GeoFenceWithVisibleState) -> CharSequence {
    override fun invoke(p1: GeoFenceWithVisibleState) = p1.name
}
