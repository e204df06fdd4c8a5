/*
 * Serves notification templates and received messages by joining a remote API, the user's units
 * from the item source, session state, app settings and a local message store. Templates are read
 * and written only through the server. getNotifications pulls messages from the server into the
 * local store, and later reads page them out of that store and attach unit details. An offset
 * field ties getNotifications to getNotificationsByResource for paging, and per-name counts filled
 * by markRead drive getNotificationsByUnit. Every store query is scoped by the session's user id
 * and server hash.
 */
package app.notification2

import app.config.EndpointConfig
import app.event.EventListener
import app.event.EventType
import app.features.FeatureFlags
import app.item.repository.ItemRemote
import app.session2.SessionContract
import app.settings2.AppSettingsLocal
import com.google.gson.JsonArray
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.domain.entities.Item
import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.NotificationTemplate

class NotificationRepository(
                             private val remoteSource: NotificationRemoteSource,
                             private val itemRemote: ItemRemote,
                             private val session: SessionContract,
                             private val appSettings: AppSettingsLocal,
                             private val local: NotificationLocalSource,
                             private val events: EventListener,
) : app.api.NotificationRepository {

    /**
     * Paging cursor shared by two calls: getNotifications sets it to the count it was asked for,
     * and getNotificationsByResource reads from it and then advances it. For example,
     * getNotifications("", 20) leaves 20, and a following getNotificationsByResource("", 10) reads
     * rows 20 to 29 and leaves 30.
     */
    private var offset = 0

    // newly stored unread messages, counted per notification name
    private val unreadCounts: MutableMap<String, Int> = LinkedHashMap()
    /**
     * Asks the store for at most one message of the current user and server hash; only when none
     * comes back is ALL_NOTIFICATIONS_READ sent to listeners.
     */
    private fun notifyIfNoneUnread() {
        if (local.getMessagesForServerHash(session.userId, session.serverHash, 1).isEmpty()) {
            events.notify(EventType.ALL_NOTIFICATIONS_READ)
        }
    }

    /**
     * Reads the newest withSize messages from offset 0 without filtering by name, and clears the
     * counts only after that read. The next getNotificationsByUnit therefore sees zero until
     * markRead counts again.
     */
    private fun takeMessages(withSize: Int): List<NotificationMessage> {
        val messageList = toMessages(local.getMessagesPage(session.userId, session.serverHash, 0, withSize))
        unreadCounts.clear()
        return messageList
    }

    // messages whose unit is not among the user's units are skipped
    private fun toMessages(list: MutableList<NotificationMessageData>): List<NotificationMessage> {
        val result: MutableList<NotificationMessage> = ArrayList()
        // Units are fetched from the server once per call and each message is matched by a linear
        // search, so every conversion costs a network request.
        val resources = itemRemote.getUnits(session.sid)

        for (data in list) {
            val details = resources.firstOrNull { it.id == data.unitId }
            if (details != null) {
                // Unit items pass false as the last flag, while group items built in getTemplates
                // pass true. The icon URL gets the session id appended as a query parameter.
                val item = Item(
                    details.id, details.name ?: "",
                    details.iconUrl + "?sid=" + session.sid, false
                )
                val message = toNotificationMessage(data, item)
                result.add(message)
            }
        }
        return result
    }

    /**
     * Returns null both when the session holds no app list and when no app matches all three of
     * name, appId and device.
     */
    private fun findMobileApp(name: String, appId: String, device: String): MobileAppData? {
        val apps = session.mobileApps ?: return null
        return apps.firstOrNull { it.appId == appId && it.device == device && it.name == name }
    }

    /**
     * Also requires the app's registrationId to equal the current session key, so an app stored
     * under an earlier key is not found.
     */
    private fun findRegisteredMobileApp(name: String, appId: String, device: String): MobileAppData? {
        val apps = session.mobileApps ?: return null
        return apps.firstOrNull {
            it.appId == appId && it.device == device && it.name == name &&
                    it.registrationId == appSettings.sessionKey
        }
    }

    /**
     * The server record is created first. If that call throws, neither the active flag nor the
     * session's app is updated.
     */
    override fun addNotification(currentAppName: String,
                                 currentAppId: String,
                                 currentDevice: String
    ) {
        val createdApp = remoteSource
            .createMobileAppRemote(
                MobileAppData(
                    name = currentAppName,
                    registrationId = appSettings.sessionKey,
                    deviceToken = session.deviceToken,
                    userId = session.userId,
                    // the user's name, which the server hands back in each push ("cp": un) as its title
                    userName = session.userName,
                    appId = currentAppId,
                    device = currentDevice,
                    isTutorial = appSettings.isTutorialShown,
                    urlHash = if (session.hasServerHash()) EndpointConfig.getServerUrl().hashCode() else null
                ),
                session.sid
            )

        setNotificationsActive(true)
        session.storeMobileApp(createdApp)
    }

    override fun updateNotification(currentAppName: String,
                                    currentAppId: String,
                                    currentDevice: String
    ) {
        // Returns without any call when the session has no matching app.
        val mobileApp = findMobileApp(currentAppName, currentAppId, currentDevice)
        if (mobileApp == null) {
            return
        }
        mobileApp.urlHash = if (session.hasServerHash()) EndpointConfig.getServerUrl().hashCode() else null
        mobileApp.registrationId = appSettings.sessionKey
        // Re-sends the app through createMobileAppRemote with the refreshed hash and session key.
        // The returned app is not stored in the session.
        remoteSource.createMobileAppRemote(mobileApp, session.sid)
    }

    override fun clearNotifications() {
        local.clearMessages(session.userId, session.serverHash)
    }

    override val notificationIds: List<String>
        get() = local.getNotificationNamesDistinct(session.userId, session.serverHash)

    override fun getNotifications(messageName: String, count: Int): List<NotificationMessage> {
        // an empty name means all messages: fetch the newest ones from the server first
        if (messageName == "") {
            try {
                // Definitions are refetched only when the session id changed. The cached list is
                // emptied first and the id is saved last, so if the fetch throws, the old id
                // remains and the next call tries again.
                if (local.getSid() != session.sid) {
                    local.saveNotifications(emptyList())
                    val list = remoteSource
                        .getNotificationsRemote(session.resourceId, session.sid)
                    local.saveNotifications(list)
                    local.setSid(session.sid)
                }
                val data = local.getNotifications()
                // The time is read from the server clock before the request and stored in the
                // session only after every step succeeds. A failed pull therefore leaves the
                // previous time in place.
                val fetchedTotal = session.lastMessageId
                val messageData: MutableList<NotificationMessageData> = ArrayList()
                val lastMessageTime = session.serverClock.time
                val map = remoteSource
                    .getMessagesByIds(
                        session.resourceId,
                        session.userId,
                        data
                            .map { obj: NotificationData -> obj.id.toInt() },
                        fetchedTotal,
                        lastMessageTime,
                        200,
                        session.sid
                    )
                val messages = map.flatMap { it.value }
                messageData.addAll(messages)
                // Sorts newest first by comparing o2 against o1; lists of zero or one message are
                // left alone.
                if (messageData.size > 1) {
                    messageData.sortWith(Comparator<NotificationMessageData> { o1: NotificationMessageData, o2: NotificationMessageData ->
                        compareValues(
                            o2.time,
                            o1.time
                        )
                    })
                }

                // Keeps the newest 200; of 350 fetched messages, the 150 oldest are dropped.
                val newId = messageData.take(200)
                val serverHash: Int
                // Kept messages are stamped with the server URL hash only when the session has
                // one. Otherwise 0 goes to the store and each message keeps its own value.
                if (session.hasServerHash()) {
                    serverHash = EndpointConfig.getServerUrl().hashCode()
                    newId.forEach { message -> message.serverHash = serverHash }
                } else {
                    serverHash = 0
                }
                local.getIdsOf(newId)
                local.updateServerHash(200,
                    session.userId,
                    serverHash)
                session.setLastMessageTime(lastMessageTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        offset = count
        // Caps the page at 200 rows from offset 0, so count 500 reads 200 rows while offset still
        // becomes 500. A non-empty name limits the page to that notification name.
        val data = if (messageName.isEmpty()) local.getMessagesPage(session.userId,
            session.serverHash,
            0,
            if (count < 200) count else 200) else local.getMessagesByName(session.userId,
            messageName, session.serverHash, 0, if (count < 200) count else 200)
        return toMessages(data)
    }

    override fun deleteNotification(currentAppName: String,
                                    currentAppId: String,
                                    currentDevice: String
    ) {
        // When the app was registered under a different session key, the method returns without
        // contacting the server.
        val app = findRegisteredMobileApp(currentAppName, currentAppId, currentDevice)

        if (app == null) {
            return
        }
        val deleted = remoteSource
            .updateMobileAppRemote(app, session.sid)
        // Stores the app the server returns with setMobileApp, unlike addNotification, which uses
        // storeMobileApp.
        session.setMobileApp(deleted)
    }

    override val templateNames: List<String> get() {
        val list =
            LinkedHashSet<String>()
        list.addAll(local.getNamesDistinct(session.userId, session.serverHash))
        return list.toList()
    }

    override fun removeTemplate(notificationName: String) {
        local.deleteMessagesOf(notificationName, session.userId, session.serverHash)
    }

    override fun markRead(message: NotificationMessage) {
        // Only a stored message, where the insert did not return -1, can count as unread. It
        // counts only when it belongs to the current server hash and user and alerts are enabled.
        // Two stored "Speed" messages give unreadCounts["Speed"] = 2.
        if (local.insertMessage(toNotificationMessageData(message)) != -1L) {
            if (message.serverHash == session.serverHash && message.userId == session.userId &&
                FeatureFlags.canUseAlerts()
            )
                unreadCounts[message.notificationName] =
                    (unreadCounts[message.notificationName] ?: 0) + 1
        }
    }

    override fun updateNotificationSubscriptions(notificationName: String,
                                                 notificationsIds: List<Pair<Long, Long>>
    ) {
        local.markReadByName(notificationName, notificationsIds, session.userId, session.serverHash)
    }

    override fun getNotificationsByResource(messageName: String, count: Int): List<NotificationMessage> {
        // Reads from the shared offset instead of 0, then moves it forward by count for the next
        // page.
        val data = if (messageName.isEmpty()) local.getMessagesPage(session.userId,
            session.serverHash,
            offset,
            count) else local.getMessagesByName(session.userId,
            messageName, session.serverHash, offset, count)
        offset += count
        return toMessages(data)
    }

    override fun deleteTemplates(notificationTemplates: List<NotificationTemplate>) {
        remoteSource
            .deleteTemplatesRemote(toNotificationDataList(
                notificationTemplates, session.resourceId),
                session.sid)
    }

    override fun setNotificationsActive(active: Boolean) {
        appSettings.setUnitPinned(session.userId, EndpointConfig.getServerUrl(), active)
    }

    override fun getNotificationsByUnit(notificationName: String): List<NotificationMessage> {
        // An empty name sums every count: counts {A: 2, B: 3} give 5. A given name uses only its
        // own count, but the page itself still spans all names, and all counts are reset
        // afterwards.
        val unreadCount = if (notificationName.isEmpty()) unreadCounts.entries.sumOf { it.value }
        else unreadCounts[notificationName] ?: 0

        return takeMessages(unreadCount)
    }

    override fun updateSubscriptions(notificationsIds: List<Pair<Long, Long>>) {
        local.deleteByIdList(notificationsIds, session.userId, session.serverHash)
    }

    override fun addTemplate(notificationTemplate: NotificationTemplate) {
        val data = toNotificationData(notificationTemplate, session.resourceId)

        remoteSource.createNotification(session.resourceId,
            session.userId,
            data,
            session.sid)
    }

    override fun updateTemplate(notificationTemplateDomain: NotificationTemplate) {
        val data = toNotificationData(notificationTemplateDomain, session.resourceId)
        // The converted actions are discarded and rebuilt. The register-event request is added
        // only when the template lists that command, and the mobile notification request is always
        // added with the preferred language and user id.
        data.actions = JsonArray()
        if (notificationTemplateDomain.actions.contains(
                CommandType.REGISTER_EVENT_FOR_UNIT.value)) {
            addRegisterEventRequest(data.actions)
        }
        addSendMobileNotificationRequest(data.actions,
            appSettings.preferredLanguage,
            session.userId)
        // The session locale and time zone go along with the template for the server.
        remoteSource.updateNotification(data, session.locale, session.timeZone, session.sid)
    }

    override fun refreshNotifications() {
        // Read messages are cleared before the check, so the event can fire once nothing remains
        // stored.
        local.clearRead(session.userId, session.serverHash)
        notifyIfNoneUnread()
    }

    override fun deleteNotificationsFor(notificationName: String) {
        local.deleteMessagesOfName(session.userId, notificationName, session.serverHash)
        notifyIfNoneUnread()
    }

    override fun getTemplates(): List<NotificationTemplate> {
            val units = itemRemote.getUnits(session.sid)
            val groups = itemRemote.getUnitGroups(session.sid)
            val notifications = itemRemote.getNotifications(session.resourceId,
                session.sid)
            val list: MutableList<NotificationTemplate> = ArrayList()

            for (notification in notifications) {
                // Notifications without item ids are left out of the result.
                if (notification.itemsIds.isNotEmpty()) {
                    // the first item id tells whether the template targets units or groups
                    val isUnit = units.any { it.id == notification.itemsIds.first() }
                    val items: MutableList<Item> = ArrayList()

                    for (itemId in notification.itemsIds) {
                        val item = if (isUnit) {
                            val detail = units.firstOrNull { it.id == itemId } ?: continue
                            Item(
                                detail.id, detail.name ?: "",
                                detail.iconUrl + "?sid=" + session.sid, false)
                        } else {
                            val group = groups.firstOrNull { it.id == itemId } ?: continue
                            Item(
                                group.id, group.name,
                                group.iconUrl + "?sid=" + session.sid, true,
                                group.unitIds)
                        }
                        items.add(item)
                    }

                    // The server hash comes from the session for the resource id, not from the
                    // server URL hash used for messages.
                    val next = toNotificationTemplate(notification,
                        session.getServerHashFor(session.resourceId))
                    next.items = items
                    list.add(next)
                }
            }
            return list
        }

    override fun getAllNotifications(messagesCount: Int?): List<NotificationMessage> {
        // Maps store rows straight to domain messages with no unit lookup, so no server call is
        // made and messages are not filtered by the user's units as toMessages does.
        return local.getMessagesForServerHash(
            session.userId,
            session.serverHash,
            messagesCount
        ).map {
            NotificationMessage(
                userId = it.userId,
                text = it.text,
                notificationName = it.notificationName,
                time = it.time,
                latitude = it.latitude,
                longitude = it.longitude,
                serverHash = it.serverHash
            )
        }
    }

    /**
     * Reads isMenuPinned with the same user id and server URL key that setNotificationsActive
     * writes through setUnitPinned.
     */
    override fun hasNotifications(): Boolean = appSettings
            .isMenuPinned(session.userId, EndpointConfig.getServerUrl())

    override fun deleteTemplate(notificationTemplate: NotificationTemplate) {
        remoteSource
            .deleteNotificationRemote(
                toNotificationData(notificationTemplate, session.resourceId),
                session.sid)

    }

    override fun toggleTemplate(notificationTemplate: NotificationTemplate,
                                activate: Boolean
    ): NotificationTemplate {
        remoteSource
            .updateNotificationState(
                toNotificationData(notificationTemplate, session.resourceId),
                activate,
                session.sid)
        // Returns the template it was given, unchanged; the new state is only sent to the server.
        return notificationTemplate
    }

    override fun sendNotifications(notifications: List<Pair<Long, Long>>) {
        // Removes the given messages from the local store only; nothing is sent to the server.
        local.deleteMessages(notifications, session.userId, session.serverHash)
    }

    companion object {
    }
}
