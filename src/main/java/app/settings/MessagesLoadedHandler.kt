/*
 * Stores a loaded message list and its unread count in the UI state and sets the push-disabled
 * flag from whether any message is unread. It then starts the expiration check and the
 * message-update subscription.
 */
package app.settings

import com.jalberix.bravaro.domain.entities.UserMessage

internal class MessagesLoadedHandler(val viewModel: SettingsViewModel) : (List<UserMessage>) -> Unit {

    override fun invoke(userMessages: List<UserMessage>) {
        // a message without a known read state is not counted as unread
        val unreadMessages = userMessages.filter { it.isRead == false }
        viewModel.uiState.value = viewModel.uiState.value.copy(
            userMessages = userMessages,
            unreadMessagesCount = unreadMessages.size
        )
        // An empty list leaves the push-disabled flag and the badge untouched; for example, 3
        // messages with 0 unread hide the badge.
        if (userMessages.isNotEmpty()) {
            if (unreadMessages.isEmpty()) {
                viewModel.setPushDisabled(false)
                viewModel.uiState.value = viewModel.uiState.value.copy(hideBadge = true)
            } else {
                viewModel.setPushDisabled(true)
            }
        }
        viewModel.checkAccountExpiration()
        viewModel.subscribeCmsMessagesUpdated()
    }
}
