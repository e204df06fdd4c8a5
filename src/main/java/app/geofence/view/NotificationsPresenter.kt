/*
 * Drives the geofence notification screen. On attach it loads the geofences and then the geofence
 * groups, decides whether the user may edit notifications, and listens for session restores.
 * clearSelection fetches the sorted notification templates for the view and, after its first
 * success, also listens for template-change events. Each listener's id is kept in a field, and the
 * subscribe methods return early while that id is set, so only one listener of each kind is
 * registered. Every result reaches the view only through withView.
 */
package app.geofence.view

import app.appupdate.ScreenRouter
import app.event.EventSubscriber
import app.event.EventType
import app.features.FeatureFlags
import app.geofence.usecase.GeoFencesGroupsLoader
import app.geofence.usecase.GeoFencesLoader
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSettingsBoolean
import app.appupdate.BasePresenter
import app.notification4.SaveNotificationTemplates
import app.notification4.SetNotificationEnabled
import app.notification4.SortNotifications
import app.notification5.toNotificationTemplate
import app.notification5.toNotificationTemplateModels
import app.notification5.toNotificationTemplates
import app.resources2.Logger
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity

class NotificationsPresenter(
    private val appNavigator: ScreenRouter,
    private val analyticsPostEvent: AnalyticsPostEvent,
    private val eventSubscriber: EventSubscriber,
    private val getNotificationsTemplates: SortNotifications,
    private val enableNotification: SetNotificationEnabled,
    private val getGeoFences: GeoFencesLoader,
    private val canCrudNotification: GetSettingsBoolean,
    private val deleteNotificationTemplates: SaveNotificationTemplates,
    private val getGeoFencesGroups: GeoFencesGroupsLoader
) : BasePresenter<GeofenceView>(), GeofenceListView {
    /**
     * Null means no session-restored listener is registered; the other two ids use the empty
     * string for that instead.
     */
    private var sessionRestoredSubscription: String? = null
    private var notificationsChangedSubscription = ""
    private var resourceAccessSubscription = ""

    /**
     * The geofences are shown only after the group load finishes. If the groups fail to load, the
     * geofences are still shown with an empty group list.
     */
    private fun loadGeoFencesWithGroups(geofences: List<GeoFenceDomainEntity>) {
        getGeoFencesGroups.execute { result ->
            result.fold(
                {
                    withView { it.showGeofencesAndGroups(geofences, emptyList()) }
                },
                { groupList ->
                    withView { it.showGeofencesAndGroups(geofences, groupList) }
                }
            )
        }
    }

    /**
     * A failed geofence load is not reported to the view. It goes on with an empty list, so the
     * groups still load and the view still gets a showGeofencesAndGroups call.
     */
    private fun loadGeoFences() {
        getGeoFences.execute { result ->
            result.fold(
                {
                    loadGeoFencesWithGroups(emptyList())
                },
                { geofenceList ->
                    loadGeoFencesWithGroups(geofenceList)
                }
            )
        }
    }

    private fun subscribeTemplatesChanged() {
        // An empty id means no listener yet. Without this check, every successful clearSelection
        // would add another listener.
        if (notificationsChangedSubscription.isNotEmpty()) {
            return
        }

        notificationsChangedSubscription =
            eventSubscriber.subscribe(EventType.NOTIFICATION_TEMPLATES_CHANGED) {
                clearSelection()
            }
    }

    private fun subscribeResourceAccess() {
        if (resourceAccessSubscription.isNotEmpty()) {
            return
        }

        // Each RESOURCE_ACCESS_UPDATE runs the permission check again. That check calls
        // subscribeResourceAccess, and this method's guard stops it from adding a second listener.
        resourceAccessSubscription = eventSubscriber.subscribe(EventType.RESOURCE_ACCESS_UPDATE) {
            checkCanCrudNotification()
        }
    }

    private fun subscribeSessionRestored() {
        if (sessionRestoredSubscription != null) {
            return
        }

        sessionRestoredSubscription = eventSubscriber.subscribe(EventType.SESSION_RESTORED) {
            clearSelection()
        }
    }

    private fun unsubscribeSessionRestored() {
        sessionRestoredSubscription?.let { subscription ->
            eventSubscriber.unsubscribe(subscription)
            sessionRestoredSubscription = null
        }
    }

    private fun checkCanCrudNotification() {
        // Subscribing here, guarded, lets later access updates re-evaluate editability.
        subscribeResourceAccess()

        canCrudNotification.execute { result ->
            result.fold(
                {
                    withView { it.setEditable(false) }
                },
                { canCrud ->
                    withView {
                        // Editing is enabled only when the setting is true and the alerts flag
                        // allows it. For example, canCrud true with canUseAlerts false gives
                        // setEditable(false). A failed settings load also disables editing.
                        if (!canCrud || !FeatureFlags.instance.canUseAlerts()) {
                            it.setEditable(false)
                        } else {
                            it.setEditable(true)
                        }
                    }
                }
            )
        }
    }

    override fun clearSelection() {
        // The failure branch does nothing, so the view keeps whatever list it already shows.
        getNotificationsTemplates.execute { result ->
            result.fold(
                {
                },
                { templates ->
                    withView {
                        it.showGeofenceList(templates.toNotificationTemplateModels())
                        // The template-change listener is registered only once templates have
                        // loaded successfully at least once.
                        subscribeTemplatesChanged()
                    }
                }
            )
        }
    }

    override fun destroy() {
        super.destroy()
        eventSubscriber.unsubscribe(notificationsChangedSubscription)
        eventSubscriber.unsubscribe(resourceAccessSubscription)
        // Resetting the id lets a later attachView subscribe to access updates again.
        resourceAccessSubscription = ""
        unsubscribeSessionRestored()
    }

    /**
     * attachView itself does not call clearSelection. Templates are shown when clearSelection
     * runs, for example after a session-restored or template-change event.
     */
    override fun attachView(view: GeofenceView) {
        super.attachView(view)
        loadGeoFences()
        checkCanCrudNotification()
        subscribeSessionRestored()
    }

    override fun setGeofenceSelected(
        template: NotificationTemplate2,
        isEnabled: Boolean
    ) {
        // The analytics event is posted before the toggle request, whatever that request's
        // outcome.
        trackScreen("path_notifications_switch")
        enableNotification.withEnabled(template.toNotificationTemplate(), isEnabled)
            .execute { result ->
                result.fold(
                    {
                        Logger.log("Could not enable notification")
                    },
                    { triple ->
                        withView {
                            // The triple's second element goes in as the first argument and its
                            // first element as the second.
                            it.setGeofenceChecked(triple.second, triple.first)
                        }
                    }
                )
            }
    }

    /**
     * A successful delete triggers nothing here. Only a failure is logged.
     */
    override fun deleteTemplates(templates: List<NotificationTemplate2>) {
        deleteNotificationTemplates
            .withTemplates(templates.toNotificationTemplates())
            .execute { result ->
                result.fold(
                    {
                        Logger.log("Could not delete notification templates")
                    },
                    {
                    }
                )
            }
    }

    override fun trackScreen(name: String) {
        // Fire-and-forget: the analytics result is ignored.
        analyticsPostEvent.setEvent(AnalyticsEvent(name))
            .execute {}
    }
}
