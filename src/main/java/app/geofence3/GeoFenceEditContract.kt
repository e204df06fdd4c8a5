/*
 * Declares the presenter operations for viewing and editing a geofence: changing its groups,
 * details, center and visibility range, drawing it, and creating a new one. Any implementation
 * also tracks analytics and drives a GeoFenceView.
 */
package app.geofence3

import android.content.Context
import app.appupdate.AnalyticsTracker
import app.model.GeoFenceWithVisibleState
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

interface GeoFenceEditContract:MvpPresenter<GeoFenceView>, AnalyticsTracker {

    fun removeGroup(geofenceGroupId: Long?)
    /**
     * Most detail fields are nullable, while visibilityOption and isVisible must always be given.
     */
    fun updateGeoFenceDetails(
        geofence: GeoFenceDetails,
        name: String?,
        description: String?,
        minVisibility: Int?,
        maxVisibility: Int?,
        visibilityOption: Int,
        selectedRadius: String?,
        selectedType: Int?,
        pickedLocation: GeoFencePoint?,
        isVisible: Boolean,
        groups: List<GeoFencesGroup>?
    )
    fun saveGeoFence(geoFence: GeoFenceDetails)
    fun selectGroup(groupId: Long?)
    fun setCenter(latitude: Double, longitude: Double)

    fun drawGeoFence(context: Context, item: GeoFenceWithVisibleState)
    /**
     * T must be a Controller that also implements VisibilityListener, because the dialog uses it
     * as its target controller and reports the chosen range back to it.
     */
    fun <T : Controller> openVisibilityDialog(min: Int, max: Int, listener: T)
            where T : GeoFenceVisibilityDialog.VisibilityListener

    /**
     * Unlike updateGeoFenceDetails, a new geofence needs a name, description, type and point.
     */
    fun saveNewGeoFence(
        name: String, description: String,
        visibilityOption: Int, selectedType: Int, maxVisibility: Int?,
        point: GeoFencePoint, isPointVisible: Boolean, groups: List<GeoFencesGroup>?
    )

    fun showPoints(item: GeoFenceWithVisibleState)
}
