/*
 * Click callback that navigates the controller to the unit info tab settings screen route and
 * emits no event.
 */
package app.settings

import androidx.navigation.NavController

internal class UnitInfoTabSettingsClick(private val navigator: NavController) :
    () -> Unit {
    override fun invoke() {
        navigateToUnitInfoTabSettings()
    }

    private fun navigateToUnitInfoTabSettings() =
        navigator.navigate(route = "screen_unit_info_tab_settings")
}
