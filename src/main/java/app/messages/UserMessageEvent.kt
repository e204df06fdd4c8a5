/*
 * Events the message list screen sends its handler: screen opened, screen disposed, and a message
 * chosen for reading.
 */
package app.messages

import com.jalberix.bravaro.domain.entities.UserMessage

public sealed interface UserMessageEvent {
    public data class ReadUserMessage(public val userMessage: UserMessage) : UserMessageEvent

    public object ScreenDisposedEvent : UserMessageEvent

    public object ScreenOpenedEvent : UserMessageEvent

}
