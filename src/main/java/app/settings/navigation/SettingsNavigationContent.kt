/*
 * Shows the user message navigation graph as a destination of the outer settings graph and reports
 * dismissal with false on composition. The nested graph gets its own remembered controller. Its
 * back action pops the outer controller, which leaves this destination.
 */
package app.settings.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import app.settings.usermessage.UserMessageNavigationGraph
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class SettingsNavigationContent(
    private val onDismiss: (Boolean) -> Unit,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    class ExitAction(private val navController: NavHostController) : () -> Unit {
        override fun invoke() {
            navController.popBackStack()
        }
    }

    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        onDismiss(false)

        UserMessageNavigationGraph(
            navController = rememberNavController(),
            onNavigateBack = ExitAction(navController = navController),
        )
    }
}
