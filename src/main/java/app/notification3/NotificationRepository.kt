/*
 * Serves as the local notification source: message storage and deletion go to the DAO, while the
 * session id and the notification list are kept only in memory in this object. Message data is
 * converted to entities on the way in and back to data on the way out, using the mappers. Several
 * methods pass arguments to DAO parameters with different names, so the DAO query named in each
 * method is what decides its effect.
 */
package app.notification3

import app.notification2.NotificationLocalSource
import com.jalberix.bravaro.data.repository.notification.NotificationData
import com.jalberix.bravaro.data.repository.notification.NotificationMessageData

class NotificationRepository(
    private val dao: NotificationMessageDao
) : NotificationLocalSource {
    /**
     * Starts as an empty string and can be set to null through setSid.
     */
    private var currentSid: String? = ""
    /**
     * Replaced wholesale by saveNotifications; it is never written to the database.
     */
    private var notificationsList: List<NotificationData> = emptyList()

    override fun getNotifications() = notificationsList

    override fun setSid(sid: String?) {
        currentSid = sid
    }

    override fun getSid(): String? = currentSid

    /**
     * Deletes the user's rows whose (time, unitId) pair is absent from messages; rows listed in
     * messages are kept.
     */
    override fun deleteByIdList(messages: List<Pair<Long, Long>>, userId: Long, isRead: Int) {
        dao.deleteMissing(messages, userId, isRead)
    }

    override fun deleteMessages(messages: List<Pair<Long, Long>>, userId: Long, isRead: Int) {
        dao.deleteListed(messages, userId, isRead)
    }

    override fun deleteMessagesOf(notificationName: String, userId: Long, isRead: Int) {
        dao.deleteByName(notificationName, userId, isRead)
    }

    override fun getNamesDistinct(userId: Long, isRead: Int) =
        dao.getNotificationNames(userId, isRead)

    /**
     * Deletes the rows of that name whose (time, unitId) pair is absent from remote.
     */
    override fun markReadByName(
        name: String,
        remote: List<Pair<Long, Long>>,
        userId: Long,
        isRead: Int
    ) {
        dao.deleteMissingByName(name, remote, userId, isRead)
    }

    override fun getNotificationNamesDistinct(userId: Long, isRead: Int) =
        dao.getUnitNotificationNames(userId, isRead)

    /**
     * offset is passed as the DAO's isRead argument, so it is compared with is_removed. A null or
     * non-positive limit returns all matching rows; otherwise only the newest limit rows are
     * returned, e.g. limit 5 gives five.
     */
    override fun getMessagesForServerHash(
        userId: Long,
        offset: Int,
        limit: Int?
    ): MutableList<NotificationMessageData> {
        return if (limit == null || limit <= 0) {
            dao.getAllMessages(userId, offset).toDataList()
        } else {
            dao.getLatestMessages(userId, offset, limit).toDataList()
        }
    }

    override fun getMessagesPage(
        userId: Long,
        type: Int,
        offset: Int,
        limit: Int
    ): MutableList<NotificationMessageData> =
        dao.getMessagesPage(userId, type, offset, limit).toDataList()

    override fun getMessagesByName(
        userId: Long,
        notificationName: String,
        type: Int,
        offset: Int,
        limit: Int
    ): MutableList<NotificationMessageData> =
        dao.getMessagesByName(userId, notificationName, type, offset, limit).toDataList()

    /**
     * Inserts every message, replacing conflicts, and returns the row ids in input order.
     */
    override fun getIdsOf(messages: List<NotificationMessageData>): MutableList<Long> =
        dao.insertAll(messages.toEntityList()).toMutableList()

    override fun deleteMessagesOfName(userId: Long, notificationName: String, isRead: Int) =
        dao.deleteByUserAndName(userId, notificationName, isRead)

    override fun insertMessage(message: NotificationMessageData): Long =
        dao.insert(message.toEntity())

    override fun saveNotifications(list: List<NotificationData>) {
        notificationsList = list
    }

    override fun clearMessages(userId: Long, state: Int) =
        dao.deleteByUser(userId, state)

    override fun clearRead(userId: Long, isRead: Int) =
        dao.deleteAll(userId, isRead)

    /**
     * hash is written into is_read for all of the user's rows through updateState.
     */
    override fun updateServerHash(hash: Int, userId: Long, type: Int) =
        dao.updateState(userId, type, hash)
}
