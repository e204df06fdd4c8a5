/*
 * Manages notification templates and received notification messages. Templates are added, updated,
 * toggled or deleted as objects, or removed by name. Messages are read with optional count limits.
 * Subscriptions are passed as lists of Long pairs, and notificationIds and templateNames are
 * read-only lists of string keys.
 */
package app.api

import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.NotificationTemplate

interface NotificationRepository {

    fun updateTemplate(template: NotificationTemplate)

    fun deleteTemplate(template: NotificationTemplate)

    /**
     * Returns a NotificationTemplate, so callers should use the returned value rather than rely on
     * the argument having changed.
     */
    fun toggleTemplate(notificationTemplate: NotificationTemplate, activate: Boolean): NotificationTemplate
    fun getTemplates(): List<NotificationTemplate>
    fun addTemplate(template: NotificationTemplate)
    fun deleteTemplates(templates: List<NotificationTemplate>)

    fun setNotificationsActive(active: Boolean)

    fun refreshNotifications()

    fun hasNotifications(): Boolean

    fun getNotifications(messageName: String, count: Int): List<NotificationMessage>
    fun getNotificationsByResource(messageName: String, count: Int): List<NotificationMessage>
    fun getNotificationsByUnit(notificationName: String): List<NotificationMessage>

    /**
     * A null maxCount is allowed here. getNotificationsLimited only forwards to this method, so
     * overriding it changes both.
     */
    fun getAllNotifications(maxCount: Int?): List<NotificationMessage>

    // The same, under the name the push services' use case (GetTemplateById) calls it
    fun getNotificationsLimited(maxCount: Int?): List<NotificationMessage> = getAllNotifications(maxCount)

    fun markRead(message: NotificationMessage)

    fun clearNotifications()

    fun deleteNotificationsFor(notificationName: String)

    fun removeTemplate(notificationName: String)

    /**
     * Add, update and delete all take the same three strings, so a notification is identified by
     * app name, app id and device together.
     */
    fun addNotification(currentAppName: String, currentAppId: String, currentDevice: String)

    fun updateNotification(currentAppName: String, currentAppId: String, currentDevice: String)

    fun deleteNotification(currentAppName: String, currentAppId: String, currentDevice: String)

    val notificationIds: List<String>

    val templateNames: List<String>

    /**
     * Each pair holds two Long ids, in the same shape that updateSubscriptions and
     * sendNotifications take.
     */
    fun updateNotificationSubscriptions(notificationName: String, notificationsIds: List<Pair<Long, Long>>)

    fun updateSubscriptions(notificationsIds: List<Pair<Long, Long>>)

    fun sendNotifications(notifications: List<Pair<Long, Long>>)
}
