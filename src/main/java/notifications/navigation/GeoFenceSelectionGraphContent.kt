/*
 * Renders the geofence selection screen as a navigation destination. The notification template
 * goes to the view model, and a selection is stored on the previous back-stack entry under a fixed
 * key before this entry is popped.
 */
package notifications.navigation

import androidx.compose.runtime.Composable
import app.geofence.view.NotificationTemplate2
import geofence.selection.GeoFenceSelectionScreen
import geofence.selection.GeoFenceSelectionViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class GeoFenceSelectionGraphContent(
    private val viewModel: GeoFenceSelectionViewModel,
    private val template: NotificationTemplate2,
    private val onBack: () -> Unit,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // Because this runs inside a composable body, it repeats on every recomposition, not only
        // on first entry.
        viewModel.setNotificationTemplate(template)
        GeoFenceSelectionScreen(
            viewModel = viewModel,
            onGeoFencesSelected = {
                viewModel.reset()
                // Hand the selection back to the previous screen.
                navController.previousBackStackEntry
                    ?.savedStateHandle?.set("arg_selected_geo_fences", it)
                navController.popBackStack()
            },
            onHideKeyBoard = onBack
        )
    }
}
