/*
 * Callbacks a geofence list screen implements: reacting to clicks on geofences and groups, and
 * showing groups, details, whole lists, progress and the empty state. Lists arrive as group models
 * or as geofences carrying their visibility state.
 */
package geofences

import app.geofences.GeoFencesGroupModel
import app.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails

interface GeoFencesListView {

    fun onGeoFenceClick(geoFenceGroupModel: GeoFencesGroupModel)

    fun onGroupClick(geoFenceWithVisibleState: GeoFenceWithVisibleState)

    fun showGroup(group: GeoFenceWithVisibleState?)

    fun selectPageTab(tab: Int)

    fun showDetails(details: GeoFenceDetails)

    fun showGroups(result: List<GeoFenceWithVisibleState>)

    fun showItemDetails(item: GeoFencesGroupModel)

    fun onGroupSelected(group: GeoFenceWithVisibleState)

    fun showProgress()

    fun hideProgress()

    fun showGeoFences(list: kotlin.collections.List<GeoFencesGroupModel>)

    fun showEmpty()
}
