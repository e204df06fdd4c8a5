/*
 * Receives a list of domain geofence groups, converts it with GeoFencesGroupMapper, and passes the
 * converted groups to the presenter's view to display.
 */
package app.geofences

import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

internal class GeoFencesGroupsHandler(
    private val presenter: GeoFencesPresenter,
) : (List<GeoFencesGroup>) -> Unit {
    override fun invoke(p1: List<GeoFencesGroup>) {
        presenter.dispatchAction {
            it.showGroups(GeoFencesGroupMapper.fromGeoFencesGroups(p1))
        }
    }
}
