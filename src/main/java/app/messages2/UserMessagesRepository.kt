/*
 * Serves user messages from the local store only and signals changes through the event listener.
 * Reads turn stored notification models into domain UserMessage objects, and updates are written
 * locally before the change is announced.
 */
package app.messages2

import app.api.UserMessageRepository
import app.event.EventListener
import app.event.EventType
import app.repository.BaseRepository

import com.jalberix.bravaro.domain.entities.UserMessage

class UserMessagesRepository(
        private val userMessagesLocal: UserMessagesLocal,
        private val eventObservable: EventListener
) : BaseRepository(), UserMessageRepository {

    override fun sendMessage(id: Int, userId: Long, sid: String) {
        userMessagesLocal.updateMessage(id, userId)
        // Raised after the local update, so listeners that reload see the changed message.
        eventObservable.notify(EventType.CMS_MESSAGES_UPDATED)
    }

    override fun getUserMessages(useCache: Boolean, userId: Long, sid: String): MutableList<UserMessage> {
        val localMessages = userMessagesLocal.getUserMessages(userId)
        val userMessages = mutableListOf<UserMessage>()
        for (msg in localMessages) {
            // The body is null when the stored model has no contents, and the order follows the
            // local list.
            val userMessage = UserMessage(
                    msg.getH(),
                    msg.getMessageContents()?.body,
                    msg.getId(),
                    msg.getCreationTime(),
                    msg.isRead()
            )
            userMessages.add(userMessage)
        }
        return userMessages
    }
}
