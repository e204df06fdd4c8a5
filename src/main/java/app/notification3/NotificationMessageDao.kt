/*
 * Room data access for the notification_messages table, scoped per user and filtered by the
 * is_removed column. Every query except updateState compares the isRead argument with is_removed,
 * not with is_read. A message is identified by its (time, unitId) pair, and the three
 * transactional methods below build on deleteMessage with that pair. Reads are ordered newest
 * first by time, and name lists are distinct and sorted ascending.
 */
package app.notification3

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity

@Dao
abstract class NotificationMessageDao {
    @Query("SELECT * FROM notification_messages WHERE userId = :userId AND is_removed = :isRead ORDER BY time DESC")
    abstract fun getMessages(userId: Long, isRead: Int): List<NotificationMessageEntity>

    /**
     * Skips offset rows, then returns up to limit; for example, offset 20 and limit 10 gives the
     * 21st to 30th newest rows.
     */
    @Query("SELECT * FROM notification_messages WHERE userId = :userId AND is_removed = :isRead ORDER BY time DESC LIMIT :limit OFFSET :offset")
    abstract fun getMessagesPage(
        userId: Long,
        isRead: Int,
        offset: Int,
        limit: Int
    ): List<NotificationMessageEntity>

    @Query("SELECT * FROM notification_messages WHERE userId = :userId AND notification_name = :notificationName AND is_removed = :isRead ORDER BY time DESC LIMIT :limit OFFSET :offset")
    abstract fun getMessagesByName(
        userId: Long,
        notificationName: String,
        isRead: Int,
        offset: Int,
        limit: Int
    ): List<NotificationMessageEntity>

    @Query("SELECT DISTINCT notification_name FROM notification_messages WHERE userId = :userId AND is_removed = :isRead ORDER BY notification_name ASC")
    abstract fun getNotificationNames(userId: Long, isRead: Int): List<String>

    /**
     * Only rows with unit_id above zero contribute names.
     */
    @Query("SELECT DISTINCT notification_name FROM notification_messages WHERE userId = :userId AND unit_id > 0 AND is_removed = :isRead ORDER BY notification_name ASC")
    abstract fun getUnitNotificationNames(userId: Long, isRead: Int): List<String>

    @Query("SELECT * FROM notification_messages WHERE userId = :userId AND is_removed = :isRead ORDER BY time DESC")
    abstract fun getAllMessages(userId: Long, isRead: Int): List<NotificationMessageEntity>

    @Query("SELECT * FROM notification_messages WHERE userId = :userId AND is_removed = :isRead ORDER BY time DESC LIMIT :limit")
    abstract fun getLatestMessages(
        userId: Long,
        isRead: Int,
        limit: Int
    ): List<NotificationMessageEntity>

    /**
     * A row that conflicts with an existing key replaces it; the returned value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(message: NotificationMessageEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(messages: List<NotificationMessageEntity>): List<Long>

    /**
     * Sets is_read on every row of the user, whatever its is_removed value; type does not appear
     * in the SQL.
     */
    @Query("UPDATE notification_messages SET is_read = :isRead WHERE userId = :userId")
    abstract fun updateState(userId: Long, type: Int, isRead: Int)

    @Query("DELETE FROM notification_messages WHERE is_removed = :isRead AND userId = :userId")
    abstract fun deleteAll(userId: Long, isRead: Int)

    @Query("DELETE FROM notification_messages WHERE userId = :userId AND is_removed = :isRead")
    abstract fun deleteByUser(userId: Long, isRead: Int)

    /**
     * Deletes the single message matched by time and unit for the user and flag.
     */
    @Query("DELETE FROM notification_messages WHERE time = :time AND unit_id = :unitId AND userId = :userId AND is_removed = :isRead")
    abstract fun deleteMessage(time: Long, unitId: Long, userId: Long, isRead: Int)

    @Query("DELETE FROM notification_messages WHERE notification_name = :notificationName AND userId = :userId AND is_removed = :isRead")
    abstract fun deleteByName(notificationName: String, userId: Long, isRead: Int)

    @Query("DELETE FROM notification_messages WHERE userId = :userId AND notification_name = :notificationName AND is_removed = :isRead")
    abstract fun deleteByUserAndName(userId: Long, notificationName: String, isRead: Int)

    /**
     * Each pair is read as (time, unitId). The transaction means the deletes either all commit or
     * none do.
     */
    @Transaction
    open fun deleteListed(messages: List<Pair<Long, Long>>, userId: Long, isRead: Int) {
        messages.forEach { message ->
            deleteMessage(message.first, message.second, userId, isRead)
        }
    }

    /**
     * Loads the user's rows for the flag and deletes each one whose (time, unitId) pair is not in
     * remote. For example, local rows (100,5), (200,5) and (200,7) with remote [(200,5)] lose
     * (100,5) and (200,7). An empty remote deletes every matching row. remote.contains scans the
     * list, so the cost grows with local rows times remote pairs.
     */
    @Transaction
    open fun deleteMissing(remote: List<Pair<Long, Long>>, userId: Long, isRead: Int) {
        val local = getMessages(userId, isRead)
        local.forEach { notification ->
            if (!remote.contains(Pair(notification.time, notification.unitId)))
                deleteMessage(notification.time, notification.unitId, userId, isRead)
        }
    }

    /**
     * Same as deleteMissing, but the rows are filtered by notificationName in memory after loading
     * all of the user's rows for the flag, so other names are never deleted.
     */
    @Transaction
    open fun deleteMissingByName(
        name: String,
        remote: List<Pair<Long, Long>>,
        userId: Long,
        isRead: Int
    ) {
        val local = getMessages(userId, isRead)
        val localByName = local.filter { item -> item.notificationName == name }
        localByName.forEach { notification ->
            if (!remote.contains(Pair(notification.time, notification.unitId)))
                deleteMessage(notification.time, notification.unitId, userId, isRead)
        }
    }
}
