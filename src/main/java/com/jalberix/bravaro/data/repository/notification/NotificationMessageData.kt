/*
 * A mutable data class for one notification message. Its coordinates and formatted time are
 * optional, and it is unread and not removed unless the caller says otherwise.
 */
package com.jalberix.bravaro.data.repository.notification

data class NotificationMessageData(
        var userName: String,
        var userId: Long,
        var unitId: Long,
        var text: String,
        var notificationName: String,
        var time: Long,
        var formattedTime: String?,
        var latitude: Double?,
        var longitude: Double?,
        var serverHash: Int = 0,
        var isRead: Boolean = false,
        var isRemoved: Boolean? = false
)
