/*
 * Converts remote notification messages into repository records, stamping each with the given user
 * id; the collection form applies the single conversion to every element.
 */
package app.notification.mapper

import com.jalberix.bravaro.data.repository.notification.NotificationMessageData
import com.jalberix.bravaro.remote.model.NotificationMessage

/**
 * The `!!` on unitId, text, notificationName and time makes a message missing any of them throw
 * NullPointerException; userName starts empty and the unnamed seventh argument is null.
 */
fun NotificationMessage.toNotificationMessageData(userId: Long) = NotificationMessageData(
	userName = "",
	userId = userId,
	unitId = unitId!!,
	text = text!!,
	notificationName = notificationName!!,
	time = time!!,
	null,
	latitude = latitude,
	longitude = longitude
)

fun Collection<NotificationMessage>.toNotificationMessageDataList(userId: Long) = map { message ->
	message.toNotificationMessageData(userId)
}
