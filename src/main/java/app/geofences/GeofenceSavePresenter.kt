package app.geofences

import android.content.Context
import app.appupdate.AnalyticsTracker
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface GeofenceSavePresenter : MvpPresenter<GeofenceGroupsView>, AnalyticsTracker {

    /**
     * Save geofence
     */
    fun saveGeofence(group: GeoFencesGroupModel, name: String, description: String, needVisible: Boolean, param: List<Long>)

    /**
     * Create geofence
     */
    fun createGeofence(name: String, description: String, needVisible: Boolean, param: List<Long>)

    /**
     * Open geofence
     */
    fun openGeofence(context: Context, item: GeoFencesGroupModel)

    /**
     * Toggle geofence
     */
    fun toggleGeofence(id: Long?)

    /**
     * Load the resource's geofences, and again whenever units are updated
     */
    fun loadGeofences(resourceId: Long?)
}
