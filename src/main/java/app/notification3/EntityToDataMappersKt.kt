/*
 * Converts stored notification entities back into message data, one at a time or for a collection.
 */
package app.notification3

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.local.notifications.NotificationMessageEntity

/**
 * userName is not read from the entity and is always set to an empty string; read and removed
 * flags are copied over.
 */
fun NotificationMessageEntity.toData(): NotificationMessageData =
    NotificationMessageData(
        userName = "",
        userId = userId,
        unitId = unitId,
        text = text,
        notificationName = notificationName,
        time = time,
        formattedTime = formattedTime,
        latitude = latitude,
        longitude = longitude,
        serverHash = serverHash,
        isRead = isRead,
        isRemoved = isRemoved
    )

/**
 * The result is an ArrayList in the collection's order, so callers can add to it or remove from
 * it.
 */
fun Collection<NotificationMessageEntity>.toDataList(): MutableList<NotificationMessageData> =
    mapTo(ArrayList()) {
        it.toData()
    }
