/*
 * Holds the geofence trigger direction and the selected geofences or geofence groups.
 */
package app.geofence2

data class GeoFenceControlParameters(
    val triggerInsideGeoFences: Boolean,
    val selectedGeoFences: List<GeoFence>
) {
    data class GeoFence(
        val resourceId: Long,
        val id: Long,
        val isGeoFenceGroup: Boolean,
        var name: String? = null
    )
}
