/*
 * State for the message list screen: a loading flag, the messages, the server time used for dates,
 * and a message to read.
 */
package app.messages

import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.UserMessage

public data class UserMessageUiState(
    public val loading: Boolean = false,
    public val userMessages: List<UserMessage> = emptyList(),
    public val serverTime: ServerTime? = null,
    public val userMessageToRead: UserMessage? = null
)
