package app.api

import com.jalberix.bravaro.domain.entities.NotificationMessage
import com.jalberix.bravaro.domain.entities.NotificationTemplate

interface NotificationRepository {

    fun updateTemplate(template: NotificationTemplate)

    fun deleteTemplate(template: NotificationTemplate)

    fun setEnableTemplate(template: NotificationTemplate, flag: Boolean): NotificationTemplate
    fun getTemplates(): List<NotificationTemplate>
    fun addTemplate(template: NotificationTemplate)
    fun saveTemplates(templates: List<NotificationTemplate>)

    fun setShouldUpdateConfig(shouldUpdateConfig: Boolean)

    fun saveIfNeeded()

    fun hasNotification(): Boolean

    fun getMessages(id: String, count: Int): List<NotificationMessage>
    fun getLastMessages(id: String, messageCount: Int): List<NotificationMessage>
    fun getAllMessages(id: String): List<NotificationMessage>

    fun getAllNotifications(maxCount: Int?): List<NotificationMessage>

    fun deleteNotification(notification: NotificationMessage)

    fun clearNotifications()

    fun removeNotifications(id: String)

    fun markAsRead(id: String)

    fun saveMessage(id: String, title: String, text: String)

    fun updateMessage(id: String, title: String, text: String)

    fun removeMessage(id: String, title: String, text: String)

    fun getNotificationIds(): List<String>

    fun getUnreadNotificationIds(): List<String>

    fun setUnits(id: String, units: List<Pair<Long, Long>>)

    fun addUnits(units: List<Pair<Long, Long>>)

    fun removeUnits(units: List<Pair<Long, Long>>)
}
