/*
 * Mutable holder for one geofence's detailed geometry and display settings, identified by its
 * resource id and geofence id. A two-id constructor builds an empty record whose other properties
 * can be filled in afterwards.
 */
package com.jalberix.bravaro.data.repository.gis

class GeoFenceDetailsData(
    val resourceId: Long,
    val geoFenceId: Long,
    var name: String? = null,
    var color: Int?,
    var area: Double?,
    var minVisibleZoom: Int?,
    var maxVisibleZoom: Int?,
    var perimeter: Double?
) {
    var flags: Int? = null
    var icon: String? = null
    var type: Int? = null
    var wParam: Long? = null
    var points: List<GeoFencePointData> = emptyList()
    var description: String = ""

    /**
     * Passes null for every other primary-constructor parameter, so only the two ids are set.
     */
    constructor(resourceId: Long, geoFenceId: Long) : this(resourceId, geoFenceId, null, null, null, null, null, null)

    /**
     * Only the two ids decide equality, so two records for the same geofence are equal even when
     * their points or names differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as GeoFenceDetailsData

        if (resourceId != other.resourceId) return false
        if (geoFenceId != other.geoFenceId) return false

        return true
    }

    /**
     * Uses the same two ids as equals, so changing other properties never changes the hash code.
     */
    override fun hashCode(): Int {
        var result = resourceId.hashCode()
        result = 31 * result + geoFenceId.hashCode()
        return result
    }
}
