/*
 * Renders the unit selection screen from two view models, one for units and one for unit groups,
 * and gives both the same notification template. Their state flows are collected, so each emission
 * recomposes the screen, and their event handlers are passed straight through. Going back reloads
 * both lists, stores a value for the previous entry and pops this one.
 */
package notifications.navigation

import androidx.compose.runtime.Composable
import app.geofence.view.NotificationTemplate2
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import unitselection.UnitGroupsViewModel
import unitselection.UnitSelectionScreen
import unitselection.UnitsViewModel

internal class UnitSelectionGraphContent(
    private val unitsViewModel: UnitsViewModel,
    private val template: NotificationTemplate2,
    private val unitGroupsViewModel: UnitGroupsViewModel,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // Both models get the template again on each recomposition, units first and then groups.
        unitsViewModel.setNotificationTemplate(template)
        unitGroupsViewModel.setNotificationTemplate(template)

        UnitSelectionScreen(
            uiState = unitsViewModel.uiStateFlow.collectAsState().value,
            onUiEvent = unitsViewModel::onUiEvent,
            uiGroupState = unitGroupsViewModel.uiStateFlow.collectAsState().value,
            onUGroupUiEvent = unitGroupsViewModel::onUiEvent,
            onBack = {
                unitsViewModel.loadItems()
                unitGroupsViewModel.loadItems()
                // Hand the selection back to the previous screen.
                navController.previousBackStackEntry
                    ?.savedStateHandle?.set("arg_selected_units", it)
                navController.popBackStack()
            }
        )
    }
}
