/*
 * Abstract storage contract for user message rows: read, bulk insert and delete by user, and set
 * status or read state by message id.
 */
package app.usermessages

import com.jalberix.bravaro.local.usermessages.UserMessagesEntity

abstract class UserMessagesDao {
    abstract fun getMessages(userId: Long): List<UserMessagesEntity>

    abstract fun insertMessages(messages: List<UserMessagesEntity>)

    abstract fun deleteMessages(userId: Long)

    abstract fun setStatus(messageId: Long, status: Int)

    abstract fun setReadState(messageId: Long, isRead: Boolean, status: Int)
}
