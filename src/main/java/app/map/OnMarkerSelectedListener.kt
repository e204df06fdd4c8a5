/*
 * Registered via setMarkerSelectListener; it hands over the selected UnitMarker object.
 */
package app.map

import app.map.model.UnitMarker

interface OnMarkerSelectedListener {
    fun onMarkerSelected(item: UnitMarker)
}
