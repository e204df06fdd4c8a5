/*
 * Sends user messages to a group and reads messages using a Boolean groupId, a lastId and a sort
 * key.
 */
package app.api

import com.jalberix.bravaro.domain.entities.UserMessage

interface UserMessageRepository {

    fun sendMessage(group: Int, senderId: Long, text: String)

    fun getUserMessages(groupId: Boolean, lastId: Long, sortBy: String): List<UserMessage>
}
