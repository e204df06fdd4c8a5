package app.geofences

import app.appupdate.BaseView
import app.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails

/**
 * View for the geofence list, its groups, loading and empty states.
 */
interface GeofenceListView : BaseView {

    /**
     * Show groups
     */
    fun showGroups(groups: List<GeoFencesGroupModel>)

    /**
     * Show empty state
     */
    fun showEmptyState()

    /**
     * Show loading
     */
    fun showLoading()

    /**
     * Hide loading
     */
    fun hideLoading()

    /**
     * Show geofence menu.
     */
    fun showGeofenceMenu(item: GeoFenceWithVisibleState)

    /**
     * Clear selection
     */
    fun clearSelection()

    /**
     * Notify data changed
     */
    fun notifyDataChanged()

    /**
     * Update checked state
     */
    fun updateCheckedState(result: Map<Long, Boolean>)

    /**
     * Scroll to position
     */
    fun scrollToPosition(position: Int)

    /**
     * Show group item
     */
    fun showGroupItem(group: GeoFencesGroupModel)

    /**
     * Notify list item changed
     */
    fun notifyGroupChanged(group: GeoFencesGroupModel)

    /**
     * Show details
     */
    fun showDetails(details: GeoFenceDetails)

    /**
     * Update item
     */
    fun updateGeofence(geofence: GeoFenceWithVisibleState)

    /**
     * Dismiss
     */
    fun dismiss()
}
