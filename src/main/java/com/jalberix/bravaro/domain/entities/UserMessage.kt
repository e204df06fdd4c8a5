package com.jalberix.bravaro.domain.entities

/**
 * Class for storing message.
 *
 * @property[head] title of the message
 * @property[body] message's body
 * @property[messageId] id of message
 * @property[time] time
 * @property[isRead] whether the message is already read
 */
class UserMessage(
    var head: String?,
    var body: String?,
    var messageId: Int?,
    var time: Long?,
    var isRead: Boolean? = false
)
