/*
 * Click callback that navigates the controller to the navigation bar settings screen route and
 * emits nothing.
 */
package app.settings

import androidx.navigation.NavController

internal class NavBarSettingsClick(private val navigator: NavController) :
    () -> Unit {
    override fun invoke() {
        navigateToNavBarSettings()
    }

    private fun navigateToNavBarSettings() =
        navigator.navigate(route = "screen_navigation_bar_settings")
}
