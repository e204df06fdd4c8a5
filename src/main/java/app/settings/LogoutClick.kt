/*
 * Click callback that first navigates to the logout screen and then emits a logout event to the
 * handler.
 */
package app.settings

import androidx.navigation.NavController

internal class LogoutClick(
    private val navigator: NavController,
    private val onEvent: (SettingsEvent) -> Unit
) : () -> Unit {
    override fun invoke() =
        logout()

    private fun logout() {
        navigator.navigate(route = "screen_logout")
        onEvent(SettingsEvent.LogoutEvent)
    }
}
