/*
 * Orders geofences by name in the name's natural order, using compareValues, which also accepts
 * nulls.
 */
package app.geofences

import app.model.GeoFenceWithVisibleState

class ByNameComparator : Comparator<GeoFenceWithVisibleState> {
    override fun compare(o1: GeoFenceWithVisibleState, o2: GeoFenceWithVisibleState): Int {
        return compareValues(o1.name, o2.name)
    }
}
