/*
 * Room row for a notification message, with at most one row per combination of server hash, user
 * and unit.
 */
package com.jalberix.bravaro.local.notifications

import androidx.annotation.Keep
import androidx.room.Entity
import com.jalberix.bravaro.local.Tables

@Keep
@Entity(
    tableName = Tables.TABLE_NOTIFICATIONS_MESSAGES,
    primaryKeys = ["serverHash", "userId", "unitId"]
)
data class NotificationMessageEntity(
    var userId: Long,
    var unitId: Long,
    var text: String,
    var notificationName: String,
    var time: Long,
    var formattedTime: String?,
    var latitude: Double?,
    var longitude: Double?,
    var serverHash: Int,
    var isRead: Boolean = false,
    var isRemoved: Boolean? = false
) {

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and it is not part
     * of the key.
     */
    var id: Long = 0
}
