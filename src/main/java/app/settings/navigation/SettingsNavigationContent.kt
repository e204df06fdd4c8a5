package app.settings.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import app.settings.usermessage.UserMessageNavigationGraph
import p3.g_2
import p3.t_2

class SettingsNavigationContent(
    private val onDismiss: (Boolean) -> Unit,
    private val navController: t_2
) : @Composable (g_2) -> Unit {

    class ExitAction(private val navController: t_2) : () -> Unit {
        override fun invoke() {
            navController.S()
        }
    }

    @Composable
    override fun invoke(entry: g_2) {
        onDismiss(false)

        UserMessageNavigationGraph(
            navController = rememberNavController(),
            onExit = ExitAction(navController = navController),
        )
    }
}
