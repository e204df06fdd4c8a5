/*
 * Contract that the presenter drives: list delivery, error messages, removal of the selected item,
 * the per-resource access map, details and enabling row clicks. GeoFenceListFragment implements
 * it.
 */
package geofence2

import app.appupdate.BaseView
import app.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails

interface GeoFenceListView : BaseView {

    fun showGeoFences(geoFences: List<GeoFenceWithVisibleState>)

    fun onItemCountChanged(count: Int)

    fun disableItemClicks()

    fun showUpdateError()

    fun showVisibilityError()

    /**
     * The implementation clears its selection only when id and resourceId both match.
     */
    fun onGeoFenceRemoved(model: GeoFenceWithVisibleState)

    fun showLoadingIndicator()

    fun clearAccessMap()

    fun setResourcesWithAccess(resourcesWithAccess: Map<Long, Boolean>)

    fun showGeoFenceDetails(geoFenceDetails: GeoFenceDetails)

    fun openGeoFence(model: GeoFenceWithVisibleState)

    fun enableItemClicks()
}
