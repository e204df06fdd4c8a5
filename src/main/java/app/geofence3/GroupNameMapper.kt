/*
 * Maps a geofence group to its name, for wherever group-to-text functions are expected.
 */
package app.geofence3

import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

object GroupNameMapper : (GeoFencesGroup) -> CharSequence {

    override fun invoke(geoFenceGroup: GeoFencesGroup): CharSequence = geoFenceGroup.name
}
