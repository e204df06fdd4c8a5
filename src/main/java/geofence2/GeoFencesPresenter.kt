/*
 * Drives the geofence list screen. Each view action posts an analytics event, then either routes
 * through the navigator or runs a use case whose result goes back to the view through withView.
 * subscribeToData loads three things: the geofence list, the access map and whether item clicks
 * are allowed. It is rerun on GEOFENCES_UPDATED events once setShowAll(true) is called, and after
 * every successful visibility change. geoFenceCount is the only mutable state; it is set from the
 * latest loaded list and read by onSearchStarted.
 */
package geofence2

import android.content.Context
import app.api.SessionStore
import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.format.rangeLabel
import app.geofence.usecase.AppSettingsLoader
import app.geofence.usecase.GeoFenceAssigner
import app.geofence.usecase.GeoFenceDetailsWithMeasureLoader
import app.geofence.usecase.GeoFenceVisibilityUpdater
import app.geofence.usecase.SessionTimeUpdater
import app.geofence.view.NotificationTemplate2
import app.geofence2.GeoFenceControlParameters
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSettingsValue
import app.interactor.SetScreenNameUseCase
import app.map.model.MutableCameraPosition
import app.model.GeoFenceWithVisibleState
import app.model.toGeoFences
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import geofences.GeoFencesBaseController

class GeoFencesPresenter(
    private val navigator: ScreenRouter,
    private val getGeoFences: GeoFenceVisibilityUpdater,
    private val changeGeoFenceVisibility: SessionTimeUpdater,
    private val deleteGeoFence: GeoFenceAssigner,
    private val canCrudGeoFences: AppSettingsLoader,
    private val canCreateGeoFencesNotification: GetSettingsValue,
    private val loadGeoFenceDetails: GeoFenceDetailsWithMeasureLoader,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val analyticsTrackScreen: SetScreenNameUseCase,
    private val sessionRepository: SessionStore,
    subscriber: EventSubscriber

) : BasePresenter<GeoFenceListView>(subscriber), GeoFencePresenter {

    /**
     * Size of the most recently loaded list. It stays 0 until the first successful load, so
     * onSearchStarted posts nothing before then.
     */
    private var geoFenceCount: Int = 0

    /**
     * In each fold the first lambda handles the failure branch and the second the success branch.
     * A failed list load shows the loading indicator rather than an error. A failed setting read
     * disables clicks, the same as a false value.
     */
    private fun subscribeToData() {
        getGeoFences.execute {
            it.fold(
                { withView { it.showLoadingIndicator() } },
                { values ->
                    geoFenceCount = values.size
                    // The count is stored before the list is rendered, so search analytics match
                    // the list the view shows.
                    withView { it.showGeoFences(values.toGeoFences()) }
                }
            )
        }
        canCrudGeoFences.execute {
            it.fold(
                { withView { it.clearAccessMap() } },
                { access ->
                    withView {
                        it.setResourcesWithAccess(access)
                    }
                }
            )
        }
        canCreateGeoFencesNotification.execute {
            it.fold(
                { withView { it.disableItemClicks() } },
                { enabled ->
                    if (enabled) {
                        withView { it.enableItemClicks() }
                    } else withView { it.disableItemClicks() }
                }
            )
        }
    }

    override fun editGeoFence(
        listener: GeoFencesBaseController<*, *, *>,
        item: GeoFenceWithVisibleState,
        isEditable: Boolean,
        showOnMap: Boolean
    ) {
        // Fire-and-forget: the empty callback ignores the event's result, and navigation does not
        // wait for it.
        analyticsPostEvent.setEvent(
            AnalyticsEvent("geofence_menu", "type", "EDIT_GEOFENCE")
        ).execute { }
        // An existing item is passed with a null camera position, and showOnMap is forwarded as
        // timeSlider.
        navigator.openReport(
            listener,
            item,
            null,
            isEditable,
            timeSlider = showOnMap
        )
    }

    override fun updateGeoFenceDetails(
        name: String,
        description: String?,
        resourceId: Long,
        fenceId: Long,
        isCircular: Boolean
    ) {
        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                "geofence_menu",
                "type",
                "DESCRIPTION"
            )
        ).execute { }
        // The third argument is true when the description is missing: null gives true, "" gives
        // true, "x" gives false.
        navigator.showMessage(
            name,
            description,
            description.isNullOrEmpty(),
            resourceId,
            fenceId,
            isCircular
        )
    }

    override fun openGeoFenceAccessDialog(
        listener: GeoFencesBaseController<*, *, *>,
        allowAll: Boolean,
        position: MutableCameraPosition?
    ) {
        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                "geofence_menu",
                "type",
                "CREATE_GEOFENCE"
            )
        ).execute { }
        // This is the same route as editGeoFence but with a null item and a camera position
        // instead, which is how the creation flow is opened.
        navigator.openReport(
            listener,
            null,
            position,
            allowAll
        )
    }

    override fun deleteGeoFence(item: GeoFenceWithVisibleState) {
        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                "geofence_menu",
                "type",
                "DELETE_GEOFENCE"
            )
        ).execute { }
        // The view drops the item only after the delete succeeds. On failure the item stays and
        // showUpdateError is shown.
        deleteGeoFence.configure(item.resourceId, item.id).execute {
            it.fold(
                { withView { it.showUpdateError() } },
                { withView { it.onGeoFenceRemoved(item) } }
            )
        }
    }

    override fun onSearchStarted() {
        // Both checks must hold: at least one geofence loaded and the session's isHeatmapEnabled
        // flag set. Notifications are switched off before the count is labelled through rangeLabel
        // and posted.
        if (geoFenceCount != 0 && sessionRepository.isHeatmapEnabled()) {
            sessionRepository.setNotifications(false)
            analyticsPostEvent.setEvent(
                AnalyticsEvent("search", "geofences", rangeLabel(geoFenceCount))
            ).execute { }
        }
    }

    override fun flush() {
        analyticsTrackScreen.setScreenName("path_geofences")
            .execute { }
    }

    override fun selectGeoFence(item: GeoFenceWithVisibleState) {
        // The failure branch is empty, so a failed details load leaves the view unchanged.
        loadGeoFenceDetails.configure(item.resourceId, item.id).execute {
            it.fold(
                {

                },
                { geoFence ->
                    withView { it.showGeoFenceDetails(geoFence) }
                }
            )
        }
    }

    /**
     * true makes GEOFENCES_UPDATED events rerun subscribeToData. false unsubscribes, so later
     * updates no longer reload the screen.
     */
    override fun setShowAll(showAll: Boolean) {
        if (showAll) {
            subscribe(EventType.GEOFENCES_UPDATED) {
                subscribeToData()
            }
            subscribeToEvent(EventType.GEOFENCES_UPDATED) {
                subscribeToData()
            }
        } else unsubscribeFromEvent(EventType.GEOFENCES_UPDATED)
    }

    override fun trackScreen(screenName: String) {
        analyticsTrackScreen.setScreenName(screenName).execute {}
    }

    override fun showGeoFenceOnMap(context: Context, geoFence: GeoFenceWithVisibleState) {
        analyticsPostEvent.setEvent(
            AnalyticsEvent("geofence_menu", "type", "CREATE_GEOFENCE_NOTIFICATION")
        ).execute { }
        // The template controller is built from the geofence's resourceId and id, and the
        // navigator only opens it.
        val controller = NotificationTemplate2.createGeofencesTemplate(
            context,
            GeoFenceControlParameters.GeoFence(geoFence.resourceId, geoFence.id, false)
        )
        navigator.openNotificationTemplate(controller)
    }

    override fun makeGeoFenceVisible(item: GeoFenceWithVisibleState, fromMap: Boolean, visible: Boolean) {
        // Only toggles made from the list are tracked; toggles coming from the map post no event.
        if (!fromMap) {
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "geofence_menu",
                    "type",
                    if (visible) "MAKE_GEOFENCE_VISIBLE" else "MAKE_GEOFENCE_INVISIBLE"
                )
            ).execute { }
        }
        changeGeoFenceVisibility.configure(item.resourceId, item.id, visible).execute {
            it.fold(
                { withView { it.showVisibilityError() } },
                {
                    // For a map toggle the geofence is opened first, then all data is reloaded so
                    // the list reflects the new visibility.
                    if (fromMap) {
                        withView { it.openGeoFence(item) }
                    }
                    subscribeToData()
                }
            )
        }
    }
}
