/*
 * Loads the resource's geofence groups, attaches them to the received geofence details and shows
 * the geofence on the presenter's view.
 */
package app.geofence3

import app.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

/**
 * Used as a callback that receives loaded geofence details; item supplies the resource whose
 * groups are fetched.
 */
internal class GeoFenceDetailsHandler(
    private val presenter: GeoFenceDetailsPresenter,
    private val item: GeoFenceWithVisibleState
) : (GeoFenceDetails) -> Unit {

    override fun invoke(geofence: GeoFenceDetails) {
        presenter.withView { view ->
            var groups: List<GeoFencesGroup>? = null
            // Only the success branch assigns groups; on failure it stays null, so the geofence is
            // shown without groups.
            presenter.getGeofenceGroupsForResource.configure(item.resourceId).execute { either ->
                either.fold({ }, { list ->
                    groups = list
                    list
                })
            }
            geofence.groupsForThisGeofence = groups
            view.showGeoFence(geofence)
        }
    }
}
