/*
 * Acts as the presenter for a geofence details and edit screen, which a GeoFenceView drives
 * through the GeoFenceEditContract methods. Each action configures a use case, executes it with a
 * callback, and folds the Either result: the first branch handles failure and the second reaches
 * the view through withView. Menu actions also post analytics events, and their results are
 * ignored. The only mutable state is the cached group list, which keeps unchanged group lists from
 * being redrawn.
 */
package app.geofence3

import android.content.Context
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.geofence.usecase.GeoFenceDetailsCreator
import app.geofence.usecase.GeoFenceDetailsFetcher
import app.geofence.usecase.GeoFenceDetailsSaver
import app.geofence.usecase.GeoFenceDetailsWithMeasureLoader
import app.geofence.usecase.GeoFenceGroupFetcher
import app.geofence.usecase.SessionTimeUpdater
import app.interactor.AnalyticsPostEvent
import app.interactor.GetLocationName
import app.interactor.GetSessionId
import app.interactor.GetSessionUseCase
import app.interactor.SetScreenNameUseCase
import app.geofence.view.NotificationTemplate2
import app.geofence2.GeoFenceControlParameters
import app.model.GeoFenceWithVisibleState
import app.model.toGeoFence
import com.bluelinelabs.conductor.Controller

class GeoFenceDetailsPresenter(
    private val navigator: ScreenRouter,
    private val loadGeoFenceDetails: GeoFenceDetailsWithMeasureLoader,
    internal val getGeofenceGroupsForResource: GeoFenceGroupFetcher,
    private val updateGeoFence: GeoFenceDetailsSaver,
    private val createGeoFence: GeoFenceDetailsCreator,
    private val resolveAddress: GetLocationName,
    private val getResourceMeasure: GetSessionUseCase,
    private val getCurrentResourceMeasure: GetSessionId,
    private val changeGeoFenceVisibility: SessionTimeUpdater,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val analyticsTrackScreen: SetScreenNameUseCase,
    private val subscriber: EventSubscriber,
    private val copyGeoFence: GeoFenceDetailsFetcher
) : BasePresenter<GeoFenceView>(subscriber), GeoFenceEditContract {

    /**
     * Holds the last group list sent to the view, and removeGroup compares against it. It stays
     * null until the first successful group load, so the first loaded list is always shown.
     */
    private var geofenceGroups: List<GeoFencesGroup>? = null

    override fun drawGeoFence(context: Context, geoFence: GeoFenceWithVisibleState) {
        // The empty callback discards the analytics result, so navigation never waits on it or
        // depends on it.
        analyticsPostEvent.setEvent(AnalyticsEvent(EVENT_MENU, "type", "CREATE_GEOFENCE_NOTIFICATION")).execute {}
        navigator.openNotificationTemplate(
            NotificationTemplate2.createGeofencesTemplate(
                context,
                GeoFenceControlParameters.GeoFence(geoFence.resourceId, geoFence.id, false)
            )
        )
    }

    /**
     * Copies the given geofence through the fetcher use case and shows the copy on success. A
     * failure shows a generic error.
     */
    override fun saveGeoFence(geoFence: GeoFenceDetails) {
        analyticsPostEvent.setEvent(AnalyticsEvent(EVENT_MENU, "type", "COPY_GEOFENCE")).execute {}
        copyGeoFence.configure(geoFence).execute { details ->
            details.fold(
                { withView { view -> view.showError() } },
                { copied -> withView { view -> view.showDetails(copied.toGeoFence()) } }
            )
        }
    }

    override fun selectGroup(groupId: Long?) {
        // A non-null id loads the count for that group. A null id falls back to the
        // current-session count. Failures in either branch leave the view unchanged.
        groupId?.let {
            getResourceMeasure.configure(it).execute { state ->
                state.fold(
                    {},
                    { count -> withView { view -> view.showCount(count) } }
                )
            }
        } ?: getCurrentResourceMeasure.execute { state ->
            state.fold(
                {},
                { count -> withView { view -> view.showCount(count) } }
                )
        }
    }

    override fun saveNewGeoFence(
        currentName: String,
        currentDescription: String,
        type: Int,
        category: Int,
        style: Int?,
        point: GeoFencePoint,
        visible: Boolean,
        groups: List<GeoFencesGroup>?
    ) {
        // style must be non-null, because the !! throws before the create use case runs. Success
        // starts a second call that sets the new geofence visible. A failure at either stage
        // reports onFailure with the caller's visible flag.
        createGeoFence.configure(currentName, currentDescription, type, category, style!!, point, groups).execute { either ->
            either.fold(
                { withView { it.onFailure(visible) } },
                { details -> withView { geoFenceDetailsView ->
                    changeGeoFenceVisibility.configure(details.resourceId, details.id, true).execute{
                        // The view is marked checked only after both the create call and the
                        // visibility call succeed. It uses the caller's visible value, not the
                        // true value that was sent to the use case.
                        it.fold(
                            { withView { geoFenceDetailsView.onFailure(visible) } },
                            { geoFenceDetailsView.setGeoFenceChecked(details.toGeoFence(), visible) }
                        )}
                    }
                }
            )
        }
    }

    override fun updateGeoFenceDetails(
        geoFence: GeoFenceDetails,
        name: String?,
        description: String?,
        minVisibleZoom: Int?,
        maxVisibleZoom: Int?,
        type: Int,
        icon: String?,
        color: Int?,
        point: GeoFencePoint?,
        visible: Boolean,
        groups: List<GeoFencesGroup>?
    ) {
        // Merges the edits into a new object. A null argument keeps the old value, so name=null
        // and color=5 keeps the old name and sets color to 5. The two positional nulls are always
        // null, and groups replaces the old list as given, even when it is null.
        val updatedGeoFenceDetails = GeoFenceDetails(
            geoFence.resourceId,
            geoFence.geoFenceId,
            name ?: geoFence.name,
            color ?: geoFence.color,
            null,
            minVisibleZoom ?: geoFence.minVisibleZoom,
            maxVisibleZoom ?: geoFence.maxVisibleZoom,
            null,
            description ?: geoFence.description,
            groups
        )
        val points = mutableListOf<GeoFencePoint>()
        // A supplied point replaces every existing point with a one-element list. Without one, the
        // old points are copied over unchanged.
        point?.run { points.add(this) } ?: points.addAll(geoFence.points)
        updatedGeoFenceDetails.points = points.toList()
        updatedGeoFenceDetails.wParam = geoFence.wParam
        updatedGeoFenceDetails.type = type
        // A null icon becomes an empty string instead of falling back to the geofence's current
        // icon, unlike the fields above.
        updatedGeoFenceDetails.icon = icon ?: ""
        updateGeoFence.configure(updatedGeoFenceDetails).execute {
            // The failure and success branches are separate action objects, and each receives this
            // presenter and the visible flag.
            it.fold(SetBooleanFlagAction(this, visible), SetGeoFenceVisibilityAction(this, visible))
        }
    }

    override fun showPoints(item: GeoFenceWithVisibleState) {
        // The success branch is passed to GeoFenceDetailsHandler together with the clicked item.
        loadGeoFenceDetails.configure(item.resourceId, item.id, true).execute { details ->
            details.fold(
                { withView { it.onFailure() } },
                GeoFenceDetailsHandler(this, item)
            )
        }

    }

    override fun trackScreen(name: String) {
        analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute {}
    }

    override fun <T> openVisibilityDialog(
        min: Int,
        max: Int,
        listener: T
    ) where T : Controller, T : GeoFenceVisibilityDialog.VisibilityListener {
        // The dialog opens first, and the screen name is then recorded with its result ignored.
        navigator.openDialog(min, max, listener)
        analyticsTrackScreen.setScreenName("path_geofences_visibility").execute {}
    }

    override fun setCenter(latitude: Double, longitude: Double) {
        // Resolves the coordinates to an address. A failure is ignored, and a success goes to
        // SetAddressAction.
        resolveAddress.setCoordinates(latitude, longitude).execute { address ->
            address.fold({}, SetAddressAction(this))
        }
    }

    override fun removeGroup(groupId: Long?) {
        // Reload the groups again whenever units are updated.
        subscribeToEvent(EventType.UNIT_UPDATE) { removeGroup(groupId) }
        getGeofenceGroupsForResource.configure(groupId).execute { groups ->
            groups.fold({}, { list ->
                if (geofenceGroups != list) {
                    withView { it.showGroups(list) }
                    geofenceGroups = list
                }
            })
        }
    }

    companion object {
        private const val EVENT_MENU = "geofence_menu"
    }
}
