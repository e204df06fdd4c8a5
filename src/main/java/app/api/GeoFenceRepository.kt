/*
 * Declares storage for geofences and geofence groups. A zone or group is addressed by a resource
 * id plus its own id. Create, update and save take a GeoFenceDetails and return the resulting
 * GeoFenceDomainEntity. A group lookup by id may return null, and both list getters default
 * resourceId to null.
 */
package app.api

import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

interface GeoFenceRepository {

    fun createGeoFence(zone: GeoFenceDetails): GeoFenceDomainEntity

    fun getGeoFenceDetails(resourceId: Long, zoneId: Long, includeText: Boolean): GeoFenceDetails

    fun updateGeoFenceDetails(details: GeoFenceDetails): GeoFenceDomainEntity

    fun deleteGeoFence(resourceId: Long, zoneId: Long)

    fun updateGeoFencesGroup(group: GeoFencesGroup): GeoFencesGroup

    fun createGeoFencesGroup(group: GeoFencesGroup): GeoFencesGroup

    fun getGeoFencesGroup(resourceId: Long, groupId: Long): GeoFencesGroup?

    fun getGeoFencesGroups(resourceId: Long? = null): List<GeoFencesGroup>

    fun deleteGeoFencesGroup(resourceId: Long, groupId: Long)

    /**
     * The result is keyed by GeoFenceDomainEntity values, so how unit pairs are bucketed depends
     * on that type's equals and hashCode.
     */
    fun groupGeoFencesByUnit(unitPairs: List<Pair<AppUnit, UnitState>>, resZoneIds: List<String>): Map<GeoFenceDomainEntity, List<Pair<AppUnit, UnitState>>>

    fun getGeoFences(resourceId: Long? = null): List<GeoFenceDomainEntity>

    /**
     * Returns nothing, so any result reaches the caller only through side effects; the optional
     * callback is the only completion hook in the signature.
     */
    fun getGeoFencesByPoint(position: Position, ids: List<String>, callback: (() -> Unit)? = null)

    fun getAddressesGeofence(position: Position): List<Address>

    fun saveGeoFence(zone: GeoFenceDetails): GeoFenceDomainEntity
}
