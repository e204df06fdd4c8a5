/*
 * Connects a geofence list screen to use cases that load, toggle, delete and describe geofences
 * and geofence groups, and to a router that opens other screens. The view's user actions arrive
 * through the overridden methods. Most of them first post an analytics event, then configure and
 * run one use case. Each result is folded into a view callback, and some success paths also reload
 * the data. Results reach the view only through withView, so they are dropped while no view is
 * attached. The list data is fetched again by observeData, either on demand or while the
 * updated-event subscription is active.
 */
package app.geofences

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
import app.geofence.usecase.GeoFenceVisibilityLoader
import app.geofence.usecase.GeoFenceZonesUnassigner
import app.geofence.usecase.SessionZonesUpdater
import app.geofence.view.NotificationTemplate2
import app.geofence2.GeoFenceControlParameters
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSettingsValue
import app.interactor.SetScreenNameUseCase
import app.map.model.MutableCameraPosition
import app.model.GeoFenceWithVisibleState
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import geofences.GeoFencesBaseController

/**
 * Takes the view type from BasePresenter and also serves as the GeofenceEditView callback target.
 * The event subscriber is passed on to the base class rather than stored.
 */
class GeoFencesPresenter(
    private val navigator: ScreenRouter,
    private val getGeoFencesGroups: GeoFenceVisibilityLoader,
    private val changeGeoFencesGroupVisibility: SessionZonesUpdater,
    private val deleteGeoFence: GeoFenceAssigner,
    private val deleteGeoFencesGroup: GeoFenceZonesUnassigner,
    private val canCrudGeoFences: AppSettingsLoader,
    private val canCreateGeoFencesNotification: GetSettingsValue,
    private val loadGeoFenceDetails: GeoFenceDetailsWithMeasureLoader,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val analyticsTrackScreen: SetScreenNameUseCase,
    subscriber: EventSubscriber,
    private val sessionRepository: SessionStore
) : BasePresenter<GeofenceListView>(subscriber), GeofenceEditView {
    /**
     * Read only by closeEditor, where a zero value keeps the search analytics event from being
     * posted.
     */
    private var searchResultCount = 0

    override fun flush() {
        analyticsTrackScreen.setScreenName("path_geofences").execute {}
    }

    /**
     * Passing true subscribes observeData to GEOFENCES_UPDATED through both the subscribe and
     * subscribeToEvent helpers. Passing false removes that event subscription, so later updates no
     * longer trigger a reload.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            subscribe(EventType.GEOFENCES_UPDATED, ::observeData)
            subscribeToEvent(EventType.GEOFENCES_UPDATED, ::observeData)
        } else {
            unsubscribeFromEvent(EventType.GEOFENCES_UPDATED)
        }
    }

    override fun trackScreen(screenName: String) {
        analyticsTrackScreen.setScreenName(screenName).execute {}
    }

    /** Runs [action] on the view if one is attached (the result handlers of [observeData] call it). */
    internal fun dispatchAction(action: (GeofenceListView) -> Unit) {
        withView { view -> action(view) }
    }

    /** Loads the groups and the permission flags again. */
    internal fun reloadData() {
        observeData()
    }

    // Reloads the groups and the permission flags for the view
    private fun observeData() {
        // The three requests run independently, and their handler objects each receive this
        // presenter. Neither their order of completion nor whether all of them finish is
        // coordinated here.
        getGeoFencesGroups.execute {
            it.fold(EventActionHandler(this), GeoFencesGroupsHandler(this))
        }
        canCrudGeoFences.execute {
            it.fold(EventActionHandlerB(this), AccessHandler(this))
        }
        canCreateGeoFencesNotification.execute {
            it.fold(EventActionHandlerC(this), ToggleHandler(this))
        }
    }

    override fun removeGeofence(item: GeoFenceWithVisibleState) {
        loadGeoFenceDetails.configure(item.resourceId, item.id).execute {
            // In the fold, the first branch clears the view's selection, and the second receives
            // the loaded geofence and passes it to showDetails.
            it.fold({ withView { view -> view.clearSelection() } }) { geoFence ->
                withView { view -> view.showDetails(geoFence) }
            }
        }
    }

    override fun setGeofenceVisible(item: GeoFencesGroupModel, silent: Boolean) {
        if (!silent) {
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "geofences_group_menu",
                    "type",
                    if (item.isVisible) "MAKE_VISIBLE" else "MAKE_INVISIBLE"
                )
            ).execute {}
        }
        // The requested visibility is the inverse of the group's current flag, and it is applied
        // to every child id. For example, a visible group with children 3 and 7 is sent as
        // (resourceId, [3, 7], false).
        changeGeoFencesGroupVisibility.configure(item.resourceId, item.children.map { it.id }, !item.isVisible)
            .execute {
                // On the second branch, ResultActionHandler gets the silent flag and the group, so
                // it can decide what the view does after the change.
                it.fold({ withView { view -> view.hideLoading() } }, ResultActionHandler(silent, this, item))
            }
    }

    override fun closeEditor() {
        // Both conditions must hold: a nonzero result count and a session that reports it is
        // loaded. The third analytics field is the count turned into a label by rangeLabel.
        if (searchResultCount != 0 && sessionRepository.isLoaded()) {
            with(analyticsPostEvent) {
                setEvent(
                    AnalyticsEvent(
                        "search",
                        "geofencegroups",
                        rangeLabel(searchResultCount)
                    )
                ).execute {}
            }
        }
    }

    /**
     * The analytics label is DELETE_GEOFENCE, and the work goes through the GeoFenceAssigner use
     * case configured with the item's resource and geofence ids.
     */
    override fun showGeofenceDetails(item: GeoFenceWithVisibleState) {
        analyticsPostEvent.setEvent(AnalyticsEvent("geofence_menu",
            "type",
            "DELETE_GEOFENCE")).execute {}
        deleteGeoFence.configure(item.resourceId, item.id).execute {
            // The first fold branch shows the loading state, and the second opens the menu for the
            // same item.
            it.fold({ withView { view -> view.showLoading() } }) { withView { view -> view.showGeofenceMenu(item) } }
        }
    }

    override fun notifyGeofenceSaved(name: String, description: String, resourceId: Long, geoFenceId: Long, isVisible: Boolean, isSelected: Boolean) {
        analyticsPostEvent.setEvent(AnalyticsEvent("geofences_group_menu",
            "type",
            "DESCRIPTION"
        )).execute {}
        // The third argument flags a missing description. It is true when the description is
        // empty, so an empty string and a filled one reach the router differently.
        navigator.showMessage(name, description, description.isNullOrEmpty(), resourceId, geoFenceId, isVisible, isSelected)
    }

    override fun notifyGeofenceRemoved(item: GeoFencesGroupModel) {
        analyticsPostEvent.setEvent(AnalyticsEvent("geofences_group_menu",
            "type",
            "DELETE")).execute {}
        // The group id and every child geofence id are sent together, so the use case receives the
        // whole group in one call.
        deleteGeoFencesGroup.configure(item.resourceId, item.id, item.children.map(GeoFenceWithVisibleState::id))
            .execute {
                it.fold({ withView { view -> view.showLoading() } }) { withView { view -> view.notifyGroupChanged(item) } }
            }
    }

    override fun showEditScreen(listener: GeoFencesBaseController<*, *, *>, isNew: Boolean, cameraPosition: MutableCameraPosition?) {
        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                "geofence_menu",
                "type",
                "CREATE_GEOFENCES_GROUP"
            )
        ).execute {}
        // No group is passed here (null), only the camera position. showGeofenceEditor does the
        // reverse.
        navigator.openUnitAddress(listener, null, cameraPosition, isNew)
    }

    override fun showGeofenceEditor(listener: GeoFencesBaseController<*, *, *>,item: GeoFencesGroupModel, isNew: Boolean) {
        analyticsPostEvent.setEvent(AnalyticsEvent("geofences_group_menu",
            "type",
            "EDIT"
        )).execute {}
        navigator.openUnitAddress(listener, item, null, isNew)
    }

    override fun makeGeoFenceVisible(item: GeoFenceWithVisibleState, silent: Boolean, visible: Boolean) {
        if (!silent)
            analyticsPostEvent.setEvent(
                AnalyticsEvent(
                    "geofence_menu",
                    "type",
                    if (visible) "MAKE_GEOFENCE_VISIBLE" else "MAKE_GEOFENCE_INVISIBLE"
                )
            ).execute {}
        // The visibility of a single geofence is changed through the same group-level use case,
        // using a one-element id list.
        changeGeoFencesGroupVisibility.configure(item.resourceId, listOf(item.id), visible)
            .execute {
                it.fold({ withView { view -> view.hideLoading() } }) {
                    // A silent change updates only this row in the view first. Both silent and
                    // non-silent changes then reload every group and flag through observeData.
                    if (silent) withView { view -> view.updateGeofence(item) }
                    observeData()
                }
            }
    }

    override fun showGeofenceInfo(context: Context, geoFence: GeoFenceWithVisibleState) {
        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                "geofence_menu",
                "type",
                "CREATE_GEOFENCE_NOTIFICATION"
            )
        ).execute {}
        // The template targets one geofence, so isGeoFenceGroup is false. showGeofenceOnMap builds
        // the group form of the same template.
        NotificationTemplate2.createGeofencesTemplate(context, GeoFenceControlParameters
            .GeoFence(id = geoFence.id, resourceId = geoFence.resourceId, isGeoFenceGroup = false)).let {
            navigator.openNotificationTemplate(it)
        }
    }

    override fun editGeoFence(listener: GeoFencesBaseController<*, *, *>, item: GeoFenceWithVisibleState, canEdit: Boolean, canDelete: Boolean) {
        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                "geofence_menu",
                "type",
                "EDIT_GEOFENCE"
            )
        ).execute {}
        // canDelete is passed on as the router's timeSlider argument, and no group is given
        // (null).
        navigator.openReport(listener, item, null, canEdit, timeSlider = canDelete)
    }

    override fun showGeofenceOnMap(context: Context, geoFencesGroup: GeoFencesGroupModel) {
        analyticsPostEvent.setEvent(
            AnalyticsEvent(
                "geofences_group_menu",
                "type",
                "CREATE_NOTIFICATION"
            )
        ).execute {}
        // The group's own id and resource id are used with isGeoFenceGroup set to true, and the
        // resulting template is opened through the same router call as the single-geofence case.
        NotificationTemplate2.createGeofencesTemplate(context, GeoFenceControlParameters.GeoFence(resourceId = geoFencesGroup.resourceId, id = geoFencesGroup.id, isGeoFenceGroup = true)).let {
            navigator.openNotificationTemplate(it)
        }
    }
}
