/*
 * Stores a message list and its unread count in the UI state and returns the list unchanged.
 */
package app.settings

import com.jalberix.bravaro.domain.entities.UserMessage

internal class UnreadMessagesHandler(val viewModel: SettingsViewModel) : (List<UserMessage>) -> Any {

    override fun invoke(userMessages: List<UserMessage>): Any {
        // a message without a known read state is not counted as unread
        val unreadMessages = userMessages.filter { it.isRead == false }
        viewModel.uiState.value = viewModel.uiState.value.copy(
            userMessages = userMessages,
            unreadMessagesCount = unreadMessages.size
        )
        // Unlike MessagesLoadedHandler, an empty list also clears the push-disabled flag; the
        // badge is then hidden only if the push-enabled flag is off.
        if (userMessages.isEmpty() || unreadMessages.isEmpty()) {
            viewModel.setPushDisabled(false)
            if (!viewModel.isPushEnabled()) {
                viewModel.uiState.value = viewModel.uiState.value.copy(hideBadge = true)
            }
        }
        return userMessages
    }
}
