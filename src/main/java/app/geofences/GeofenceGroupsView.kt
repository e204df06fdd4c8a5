package app.geofences

import app.appupdate.BaseView
import app.model.GeoFenceWithVisibleState

/**
 * View for geofence groups; each shown or updated group carries its own loading flag.
 */
interface GeofenceGroupsView : BaseView {

    /**
     * Show group
     */
    fun showGroupItem(item: GeoFencesGroupModel, isLoading: Boolean)

    /**
     * Update group
     */
    fun updateGroupItem(item: GeoFencesGroupModel, isLoading: Boolean)

    /**
     * Show list
     */
    fun showGeofences(items: List<GeoFenceWithVisibleState>)

    /**
     * Set editable mode
     */
    fun setEditable(isEditable: Boolean)

    /**
     * Set selected item
     */
    fun setSelectedGroup(position: Int)
}
