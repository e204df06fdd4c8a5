/*
 * Click callback that navigates the controller to the unit card configuration graph route and
 * emits nothing.
 */
package app.settings

import androidx.navigation.NavController

internal class UnitCardConfigClick(private val navigator: NavController) :
    () -> Unit {
    override fun invoke() {
        navigateToUnitCardConfig()
    }

    private fun navigateToUnitCardConfig() =
        navigator.navigate(route = "graph_unit_card_configuration")
}
