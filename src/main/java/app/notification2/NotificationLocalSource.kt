/*
 * Declares the local store the repository works against: a cached list of notification definitions
 * with the session id they were fetched under, and stored messages that every query scopes by user
 * id and server hash and pages by offset and limit. The repository compares getSid with the
 * current session id to decide whether the cached definitions must be refetched.
 */
package app.notification2

import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

interface NotificationLocalSource {
    fun saveNotifications(data: List<NotificationData>)
    fun getNotifications(): List<NotificationData>
    fun getSid(): String?
    fun setSid(sid: String?)
    fun getNotificationNamesDistinct(userId: Long, serverHash: Int): List<String>
    fun deleteMessagesOfName(userId: Long, notificationName: String, serverHash: Int)
    fun deleteMessagesOf(name: String, userId: Long, serverHash: Int)
    fun deleteMessages(notifications: List<Pair<Long, Long>>, userId: Long, serverHash: Int)
    fun deleteByIdList(ids: List<Pair<Long, Long>>, userId: Long, serverHash: Int)
    fun getMessagesPage(userId: Long, serverHash: Int, offset: Int, limit: Int): MutableList<NotificationMessageData>
    fun getMessagesByName(userId: Long, name: String, serverHash: Int, offset: Int, limit: Int): MutableList<NotificationMessageData>
    fun getMessagesForServerHash(userId: Long, serverHash: Int, limit: Int?): MutableList<NotificationMessageData>
    fun getIdsOf(list: List<NotificationMessageData>): MutableList<Long>
    fun markReadByName(name: String, ids: List<Pair<Long, Long>>, userId: Long, serverHash: Int)
    /**
     * The repository treats a return of -1 as a message that was not stored, and counts nothing as
     * unread for it.
     */
    fun insertMessage(data: NotificationMessageData): Long
    fun clearRead(userId: Long, serverHash: Int)
    fun clearMessages(userId: Long, serverHash: Int)
    fun getNamesDistinct(userId: Long, serverHash: Int): List<String>
    fun updateServerHash(limit: Int, userId: Long, serverHash: Int)
}
