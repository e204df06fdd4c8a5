/*
 * Mosby MVP presenter contract for the geofence list, also an AnalyticsTracker.
 * GeoFenceListFragment calls these methods from its row actions, search callbacks and selection
 * handling.
 */
package geofence2

import android.content.Context
import app.appupdate.AnalyticsTracker
import app.map.model.MutableCameraPosition
import app.model.GeoFenceWithVisibleState
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import geofences.GeoFencesBaseController

interface GeoFencePresenter : MvpPresenter<GeoFenceListView>, AnalyticsTracker {

    /**
     * Both flags default to true, which is how selectGeoFence calls it; the visibility toggle
     * passes false and the inverse of the current visibility.
     */
    fun makeGeoFenceVisible(
        model: GeoFenceWithVisibleState,
        isEditAction: Boolean = true,
        fromBeginning: Boolean = true
    )

    fun deleteGeoFence(model: GeoFenceWithVisibleState)

    fun selectGeoFence(model: GeoFenceWithVisibleState)

    fun showGeoFenceOnMap(context: Context, model: GeoFenceWithVisibleState)

    /**
     * isCopyAction defaults to false; only the copy action passes true.
     */
    fun editGeoFence(
        parent: GeoFencesBaseController<*, *, *>,
        model: GeoFenceWithVisibleState,
        hasAccessRights: Boolean,
        isCopyAction: Boolean = false
    )

    fun setShowAll(showAll: Boolean)

    fun onSearchStarted()

    /**
     * The fragment passes resourceId as creatorId and, for hasAccessRights, the per-resource flag,
     * defaulting to false.
     */
    fun updateGeoFenceDetails(
        name: String,
        description: String?,
        creatorId: Long,
        id: Long,
        hasAccessRights: Boolean
    )

    fun openGeoFenceAccessDialog(
        parent: GeoFencesBaseController<*, *, *>,
        hasAccessRights: Boolean,
        geoFence: MutableCameraPosition?
    )
}
