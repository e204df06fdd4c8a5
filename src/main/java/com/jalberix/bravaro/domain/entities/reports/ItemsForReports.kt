/*
 * Bundles lists of units, groups, geofences and geofence groups, the same four kinds that ItemType
 * numbers 0 to 3. All four lists are non-null, so a kind with no entries has to be an empty list.
 */
package com.jalberix.bravaro.domain.entities.reports

import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

data class ItemsForReports(
    var units: List<SimpleUnit>,
    var groups: List<Group>,
    var geoFenceDomainEntities: List<GeoFenceDomainEntity>,
    var geoFencesGroup: List<GeoFencesGroup>
)
