/*
 * Declares the local store for user notification models, keyed by user id: read, save and delete
 * messages, and update one message or a timestamp.
 */
package app.messages2

import com.jalberix.bravaro.data.model.UserNotificationModel

interface UserMessagesLocal {
    fun getUserMessages(userId: Long): MutableList<UserNotificationModel>
    fun deleteMessages(userId: Long)
    fun updateMessage(notificationId: Int, userId: Long)
    fun updateMessageTimestamp(timestamp: Int, userId: Long)
    fun saveMessages(messages: MutableList<UserNotificationModel>)
}
