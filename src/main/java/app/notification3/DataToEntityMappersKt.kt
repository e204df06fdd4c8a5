/*
 * Converts notification message data into database entities, one at a time or for a whole
 * collection.
 */
package app.notification3

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity

/**
 * The data's userName, isRead and isRemoved are not passed to the entity constructor.
 */
fun NotificationMessageData.toEntity(): NotificationMessageEntity =
    NotificationMessageEntity(
        userId = userId,
        unitId = unitId,
        text = text,
        notificationName = notificationName,
        time = time,
        formattedTime = formattedTime,
        latitude = latitude,
        longitude = longitude,
        serverHash = serverHash
    )

/**
 * Keeps the collection's iteration order; an empty collection gives an empty list.
 */
fun Collection<NotificationMessageData>.toEntityList(): List<NotificationMessageEntity> =
    map {
        it.toEntity()
    }
