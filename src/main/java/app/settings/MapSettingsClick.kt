/*
 * Click callback that navigates the controller to the map settings graph route and does nothing
 * else.
 */
package app.settings

import androidx.navigation.NavController

internal class MapSettingsClick(private val navigator: NavController) :
    () -> Unit {
    override fun invoke() {
        navigateToMapSettings()
    }

    private fun navigateToMapSettings() =
        navigator.navigate(route = "graph_map_settings")
}
