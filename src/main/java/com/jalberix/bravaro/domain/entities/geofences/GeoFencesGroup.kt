package com.jalberix.bravaro.domain.entities.geofences

import app.core.Named

/**
 * A class representing a geofence group.
 *
 * @param geoFencesGroupId id of the group
 * @param resourceId id of the resource to which the group belongs
 * @param name name of the geofence group
 * @param description description of the geofence group
 * @param geoFencesIds IDs of geofences contained in the group
 *
 * @property isVisible flag indicating whether the group is visible
 * @property geoFences a list of geofences in the group
 */
data class GeoFencesGroup(
    val geoFencesGroupId: Long,
    var resourceId: Long,
    override val name: String,
    var description: String?,
    var geoFencesIds: List<Long>?
) : Named() {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it. Null is a separate
     * state from false.
     */
    var isVisible: Boolean? = null
    /**
     * Starts empty and, like isVisible, is left out of equals and copy. Nothing here fills it from
     * geoFencesIds.
     */
    var geoFences: List<GeoFenceDomainEntity> = ArrayList<GeoFenceDomainEntity>()

}
