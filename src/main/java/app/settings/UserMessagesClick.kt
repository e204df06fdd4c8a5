/*
 * Click callback that navigates the controller to the user messages graph route and emits no
 * event.
 */
package app.settings

import androidx.navigation.NavController

internal class UserMessagesClick(
    private val navigator: NavController
) : () -> Unit {
    override fun invoke() =
        navigateToUserMessages()

    private fun navigateToUserMessages() =
        navigator.navigate(route = "graph_user_message")
}
