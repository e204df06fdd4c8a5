/*
 * Declares the server calls the repository makes, each authorized by the session id passed as sid.
 * Mobile app records are created or updated and handed back, notification templates are created,
 * updated, toggled and deleted as NotificationData, and messages are pulled in bulk by
 * notification id.
 */
package app.notification2

import com.google.gson.JsonArray
import com.jalberix.bravaro.data.model.item.MobileAppData
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.data.repository.notification.NotificationTemplateDetailed

interface NotificationRemoteSource {
    fun createNotification(resourceId: Long, userId: Long, data: NotificationData, sid: String)
    fun updateNotification(data: NotificationData, language: String, timeOffset: Int, sid: String)
    fun deleteNotificationRemote(data: NotificationData, sid: String)
    fun updateNotificationState(data: NotificationData, activate: Boolean, sid: String)
    fun saveDetailedTemplate(resourceId: Long, userId: Long, templateDetailed: NotificationTemplateDetailed, sid: String)
    fun getDetailedTemplates(resourceId: Long, ids: List<Long>, sid: String): List<NotificationTemplateDetailed>
    fun fillActions(actions: JsonArray, resourceId: Long): JsonArray
    fun createMobileAppRemote(data: MobileAppData, sid: String): MobileAppData
    fun updateMobileAppRemote(data: MobileAppData, sid: String): MobileAppData
    fun getNotificationsRemote(resourceId: Long, sid: String): List<NotificationData>
    /**
     * The repository passes notification ids cut to Int, the session's last message id, the server
     * clock time and a count of 200, then flattens the map's lists into one.
     */
    fun getMessagesByIds(resourceId: Long, userId: Long, notificationIds: List<Int>, lastMessageId: Long, lastMessageTime: Long, count: Int, sid: String): Map<Int, List<NotificationMessageData>>
    fun deleteTemplatesRemote(data: List<NotificationData>, sid: String)
}
