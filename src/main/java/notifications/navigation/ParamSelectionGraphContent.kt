/*
 * Renders the message-parameter selection screen as a navigation destination. The template goes to
 * the view model, and a selected value goes to the previous entry's savedStateHandle under a fixed
 * key before this entry is popped.
 */
package notifications.navigation

import androidx.compose.runtime.Composable
import app.geofence.view.NotificationTemplate2
import app.parameters.ParamInMessageSelectionScreen
import app.parameters.ParametersViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ParamSelectionGraphContent(
    private val parametersViewModel: ParametersViewModel,
    private val template: NotificationTemplate2,
    private val onBack: () -> Unit,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(it: NavBackStackEntry) {
        // Repeats on every recomposition of this destination, not only on first display.
        parametersViewModel.setNotificationTemplate(template)
        // If there is no previous entry, the safe calls skip storing the result, but popBackStack
        // still runs.
        ParamInMessageSelectionScreen(
            viewModel = parametersViewModel,
            onParameterSelected = {
                parametersViewModel.reset()
                // Hand the selection back to the previous screen.
                navController.previousBackStackEntry
                    ?.savedStateHandle?.set("arg_selected_param_in_message", it)
                navController.popBackStack()
            },
            onHideKeyBoard = onBack
        )
    }
}
