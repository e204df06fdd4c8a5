/*
 * Orders geofence groups by name using compareValues on the name property.
 */
package app.geofence3

import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

class GroupNameComparator : Comparator<GeoFencesGroup> {
    override fun compare(first: GeoFencesGroup, second: GeoFencesGroup): Int = compareValues(first.name, second.name)
}
