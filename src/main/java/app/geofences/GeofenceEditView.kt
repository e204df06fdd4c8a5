/*
 * Declares the presenter contract behind the geofence list screen: it is an MvpPresenter bound to
 * GeofenceListView and also tracks analytics. Its operations cover opening the create or edit
 * form, showing details, info and the map, toggling visibility, removing groups or geofences, and
 * relaying save and remove notifications. Several operations take a GeoFencesBaseController with
 * wildcard type arguments, so any controller subtype can be passed.
 */
package app.geofences

import android.content.Context
import app.appupdate.AnalyticsTracker
import app.map.model.MutableCameraPosition
import app.model.GeoFenceWithVisibleState
import geofences.GeoFencesBaseController
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

/**
 * Default arguments live here: callers of editGeoFence get withNewPosition false, and
 * makeGeoFenceVisible defaults ignoreConfig and animated to true. Overriding implementations
 * cannot change these defaults.
 */
interface GeofenceEditView : MvpPresenter<GeofenceListView>, AnalyticsTracker {

    /**
     * Open edit form
     */
    fun showEditScreen(
        controller: GeoFencesBaseController<*, *, *>,
        isCreate: Boolean,
        cameraPosition: MutableCameraPosition?
    )

    /**
     * Show geofence details
     */
    fun showGeofenceDetails(item: GeoFenceWithVisibleState)

    /**
     * Edit geofence
     */
    fun editGeoFence(
        controller: GeoFencesBaseController<*, *, *>,
        item: GeoFenceWithVisibleState,
        onEdited: Boolean,
        withNewPosition: Boolean = false
    )

    /**
     * Make geofence visible
     */
    fun makeGeoFenceVisible(item: GeoFenceWithVisibleState, ignoreConfig: Boolean = true, animated: Boolean = true)

    /**
     * Show geofence on map
     */
    fun showGeofenceOnMap(context: Context, item: GeoFencesGroupModel)

    /**
     * Notify geofence saved
     */
    fun notifyGeofenceSaved(
        name: String,
        description: String,
        iconId: Long,
        iconSize: Long,
        isVisible: Boolean,
        needsZoom: Boolean
    )

    /**
     * Notify geofence removed
     */
    fun notifyGeofenceRemoved(item: GeoFencesGroupModel)

    /**
     * Close editor
     */
    fun closeEditor()

    /**
     * Remove geofence
     */
    fun removeGeofence(item: GeoFenceWithVisibleState)

    /**
     * Set geofences visible
     */
    fun setGeofenceVisible(item: GeoFencesGroupModel, isVisible: Boolean)


    /**
     * Show geofence info.
     */
    fun showGeofenceInfo(context: Context, item: GeoFenceWithVisibleState)

    /**
     * Toggle progress visibility.
     */
    fun setProgressVisible(isVisible: Boolean)

    /**
     * Show geofence editor.
     */
    fun showGeofenceEditor(controller: GeoFencesBaseController<*, *, *>, item: GeoFencesGroupModel, isVisible: Boolean)
}
