/*
 * Implements UserMessagesLocal on top of UserMessagesDao by converting between stored
 * UserMessagesEntity rows and UserNotificationModel objects. Reads copy each entity into a model
 * field by field. Saves convert every model back and insert the whole list in one DAO call. The
 * two update methods differ only in whether the message is also marked read.
 */
package app.usermessages

import app.messages2.UserMessagesLocal
import app.strings.toStoredText
import com.jalberix.bravaro.data.model.MessageContents
import com.jalberix.bravaro.data.model.UserNotificationModel
import com.jalberix.bravaro.local.usermessages.UserMessagesEntity

class UserMessagesRepository(private val messagesDao: UserMessagesDao) : UserMessagesLocal {
    /**
     * Returns a new mutable list, which is empty when the DAO has no rows for the user.
     */
    override fun getUserMessages(userId: Long): MutableList<UserNotificationModel> = messagesDao
            .getMessages(userId)
            .map { entityList ->
                UserNotificationModel(
                    id = entityList.messageId,
                    creationTime = entityList.t,
                    messageContents = MessageContents(body = entityList.body),
                    h = entityList.h,
                    s = entityList.s,
                    isRead = entityList.isRead
                )
            }
            .toMutableList()

    override fun deleteMessages(userId: Long) {
        messagesDao.deleteMessages(userId)
    }

    /**
     * Always marks the message read while storing the given status.
     */
    override fun updateMessage(status: Int, messageId: Long) {
        messagesDao.setReadState(messageId, isRead = true, status = status)
    }

    /**
     * Writes only the status and leaves the read flag as it is.
     */
    override fun updateMessageTimestamp(status: Int, messageId: Long) {
        messagesDao.setStatus(messageId, status)
    }

    /**
     * h and body pass through toStoredText before storage; body is null there when the model has
     * no message contents.
     */
    override fun saveMessages(notifications: MutableList<UserNotificationModel>) {
        messagesDao.insertMessages(
                notifications.map { model ->
                    UserMessagesEntity(
                            userId = model.userId,
                            messageId = model.getId(),
                            t = model.getCreationTime(),
                            h = model.getH().toStoredText(),
                            s = model.getS(),
                            body = model.getMessageContents()?.body.toStoredText(),
                            isRead = model.isRead()
                    )
                }
        )
    }
}
