/*
 * Sends unit monitoring changes and mobile notification templates to the server and keeps local
 * data in step. applyUnitFilter sends the unit changes, updates the local item store, then fires a
 * UNIT_UPDATE event. renameUnit logs in again, collects notifications that have mobile app
 * actions, and passes them to sendMobileNotifications. That method sets this device's mobile app
 * on each matching template and saves it back. Session, login and withTry come from
 * SessionRepository.
 */
package app.monitor

import app.api.AnalyticsTracker
import app.api.UnitListUpdater
import app.event.EventListener
import app.event.EventType
import app.geofence.GeoFenceDao
import app.item.repository.ItemLocal
import app.item.repository.ItemRemote
import app.messages2.UserMessagesLocal
import app.notification2.NotificationRemoteSource
import app.repository.SessionRepository
import app.session2.SessionContract
import app.session2.SessionRemoteSource
import app.settings2.AppSettingsLocal
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.repository.notification.NotificationData

class UnitMonitorRepository(
    private val batchRemote: MonitoringRemote,
    private val itemLocal: ItemLocal,
    private val appSettingsLocal: AppSettingsLocal,
    itemRemote: ItemRemote,
    private val sessionLocal: SessionContract,
    userMessagesLocal: UserMessagesLocal,
    sessionRemote: SessionRemoteSource,
    geoFenceLocal: GeoFenceDao,
    private val notificationRemote: NotificationRemoteSource,
    private val eventObservable: EventListener,
    analyticsRepository: AnalyticsTracker
) : SessionRepository(
    sessionLocal,
    sessionRemote, appSettingsLocal, itemRemote, itemLocal, userMessagesLocal, geoFenceLocal, batchRemote, eventObservable, analyticsRepository
),
    UnitListUpdater {

    override fun applyUnitFilter(
        settingsId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        monitoringUnits: List<Long>,
        mode: Int,
        sid: String
    ) {
        withTry {
            // The mode int is converted with MonitoringMode.fromInt, and the monitoring flag is
            // read from the session. If this call throws, the lines below never run, so the local
            // store and the event stay untouched.
            val res = batchRemote.monitorUnits(
                settingsId = settingsId,
                units = addUnits,
                unitIds = removeUnits,
                tabIds = monitoringUnits,
                mode = MonitoringMode.fromInt(mode),
                sessionId = sid,
                monitoringUnits = sessionLocal.getMonitoringFlag()
            )
            // Removed units are deleted before the server result is saved. A unit that is in
            // removeUnits and also comes back in res therefore ends up stored.
            itemLocal.removeUnits(removeUnits)
            itemLocal.saveItems(res)
            // Fired only after the local store is updated, so subscribers reading ItemLocal see
            // the new units.
            eventObservable.notify(EventType.UNIT_UPDATE)
        }
    }

    override fun renameUnit(
        value: Long,
        sid: String
    ) {
        withTry {
            // Joins the notification lists of all resources and skips resources with none. For
            // example, lists [a, b], null and [c] give [a, b, c]. Only entries whose actions text
            // contains mobile_apps are kept.
            val data = login(sid).resourceData
                .map { it.notifications }.filterNotNull().fold(mutableListOf<NotificationData>()) { acc, item ->
                    acc.addAll(item)
                    acc
                }.filter { it.actions.toString().contains("mobile_apps") }
            sendMobileNotifications(sessionLocal.getUserId(), data, sid)
        }
    }

    private fun sendMobileNotifications(userId: Long, notifications: List<NotificationData>, sid: String) {
        // An empty list stops before any remote call or session lookup.
        if (notifications.isEmpty()) return
        val mobile = notifications.filter { it.actions.toString().contains("mobile_apps") }
        // The templates get the mobile app this device is registered as
        val mobileAppId = sessionLocal.getMobileApps().firstOrNull { it.registrationId == appSettingsLocal.getRegistrationId() }?.id ?: return
        val templates = notificationRemote.getDetailedTemplates(
            userId,
            mobile.map { it.id },
            sid
        )
        // One fetch for all ids, then one save per template that does not contain store_msg, each
        // with actions rebuilt for mobileAppId.
        templates.forEach { template ->
            // Templates that already store messages are left untouched
            if (!template.actions.toString().contains("store_msg")) {
                template.actions = notificationRemote.fillActions(template.actions, mobileAppId)
                notificationRemote.saveDetailedTemplate(
                    sessionLocal.getUserId(),
                    mobileAppId,
                    template,
                    sid
                )
            }
        }
    }
}
