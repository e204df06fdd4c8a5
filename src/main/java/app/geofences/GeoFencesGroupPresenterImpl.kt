/*
 * Drives the geofence-group screen. It runs use cases to load geofences, pick a session measure,
 * save or create a group and post analytics, then pushes the results to the view through withView.
 * Failures are ignored except in save and create, where the view's editable state is restored.
 * Loaded geofences are cached so that an identical reload does not redraw the view.
 */
package app.geofences

import android.content.Context
import app.appupdate.BasePresenter
import app.appupdate.ScreenRouter
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup
import app.event.EventSubscriber
import app.event.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSessionId
import app.interactor.GetSessionUseCase
import app.model.toGeoFences
import app.geofence.view.NotificationTemplate2
import app.geofence2.GeoFenceControlParameters
import app.geofence.usecase.GeoFenceFetcher
import app.geofence.usecase.GeoFencesGroupCreator
import app.geofence.usecase.GeoFencesGroupSaver

class GeoFencesGroupPresenterImpl(
    private val navigator: ScreenRouter,
    private val getGeoFencesForResource: GeoFenceFetcher,
    private val updateGeoFencesGroup: GeoFencesGroupSaver,
    private val createGeoFencesGroup: GeoFencesGroupCreator,
    private val getResourceMeasure: GetSessionUseCase,
    private val getCurrentResourceMeasure: GetSessionId,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val subscriber: EventSubscriber
) : BasePresenter<GeofenceGroupsView>(subscriber), GeofenceSavePresenter {

    /**
     * Holds the last list shown. It is null until the first successful load, so the first result
     * is always shown.
     */
    private var geoFences: List<GeoFenceDomainEntity>? = null

    override fun loadGeofences(resourceId: Long?) {
        // Reload the geofences whenever units are updated
        subscribeToEvent(EventType.UNIT_UPDATE) { loadGeofences(resourceId) }
        // On success the new list is compared with the cached one by list equality. The view is
        // updated and the cache replaced only when they differ, and errors change nothing.
        getGeoFencesForResource.configure(resourceId).execute { either ->
            either.fold({ }) { list ->
                if (geoFences != list) {
                    withView { it.showGeofences(list.toGeoFences().toMutableList()) }
                    geoFences = list
                }
            }
        }
    }

    override fun toggleGeofence(groupId: Long?) {
        // When a groupId is given, that session's measure is fetched; when it is null, the
        // current-session use case is used instead. In both cases only successes reach
        // setSelectedGroup.
        if (groupId != null) {
            getResourceMeasure.configure(groupId).execute {
                it.fold({ }) { measure ->
                    withView { it.setSelectedGroup(measure) }
                }
            }
        } else {
            getCurrentResourceMeasure.execute {
                it.fold({ }) { measure ->
                    withView { it.setSelectedGroup(measure) }
                }
            }
        }
    }

    override fun openGeofence(context: Context, geoFencesGroup: GeoFencesGroupModel) {
        // The analytics post runs before navigation, and its result is discarded.
        analyticsPostEvent.setEvent(AnalyticsEvent("geofences_group_menu", "type", "CREATE_NOTIFICATION")).execute { }
        val template = NotificationTemplate2.createGeofencesTemplate(
            context,
            GeoFenceControlParameters.GeoFence(geoFencesGroup.resourceId, geoFencesGroup.id, true)
        )
        navigator.openNotificationTemplate(template)
    }

    override fun saveGeofence(geoFencesGroup: GeoFencesGroupModel, name: String, description: String, isEditable: Boolean, geoFencesIds: List<Long>) {
        // Builds the updated entity from the model's ids plus the new name, description and
        // selected geofence ids. Visibility and child geofences are not passed.
        updateGeoFencesGroup.configure(
            GeoFencesGroup(
                geoFencesGroup.id,
                geoFencesGroup.resourceId,
                name ?: geoFencesGroup.name,
                description ?: geoFencesGroup.description,
                geoFencesIds.orEmpty()
            )
        ).execute {
            it.fold(
                {
                    // On failure the view is only asked to restore the editable flag that was
                    // passed in.
                    withView {
                        it.setEditable(isEditable)
                    }
                },
                { geoFencesGroup ->
                    withView {
                        // On success, the group returned by the use case is mapped and shown, not
                        // the input model.
                        it.showGroupItem(geoFencesGroup.toModel(), isEditable)
                    }
                }
            )
        }
    }

    override fun createGeofence(currentName: String, currentDescription: String, isEditable: Boolean, selectedIds: List<Long>) {
        createGeoFencesGroup.configure(currentName, currentDescription, selectedIds).execute {
            it.fold(
                {
                    withView {
                        it.setEditable(isEditable)
                    }
                },
                { geoFencesGroup ->
                    withView {
                        // Create calls updateGroupItem where save calls showGroupItem, and the new
                        // group's ids come from the use case.
                        it.updateGroupItem(geoFencesGroup.toModel(), isEditable)
                    }
                }
            )
        }
    }

    override fun trackScreen(name: String) {
        // Posts a screen-view event carrying only the screen name and ignores the result.
        analyticsPostEvent.setEvent(AnalyticsEvent(name)).execute { }
    }
}
