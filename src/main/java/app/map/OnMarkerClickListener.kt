/*
 * Registered via setMarkerClickListener; it receives the clicked UnitMarker object itself.
 */
package app.map

import app.map.model.UnitMarker

interface OnMarkerClickListener {
    fun onMarkerClicked(item: UnitMarker)
}
