/*
 * Hosts the user message list and details screens in a NavHost that opens on the list. A single
 * UserMessagesViewModel is created before the NavHost, through a factory that delegates to
 * MainActivity's appComponent. Because it is created outside the NavHost, both destinations share
 * that one instance, and each destination collects its state.
 */
package app.settings.usermessage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.messages.UserMessageDetailsScreen
import app.messages.UserMessageListScreen
import app.messages.UserMessagesViewModel
import com.jalberix.bravaro.presentation.MainActivity

@Composable
internal fun UserMessageNavigationGraph(
    navController: NavHostController,
    onNavigateBack: () -> Unit,
) {
    // This composition must run inside MainActivity; any other context makes this cast throw
    // ClassCastException.
    val appComponent = (LocalContext.current as MainActivity).appComponent
    // The view model instance is supplied by the activity's DI component
    val userMessagesViewModel: UserMessagesViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return appComponent.userMessagesViewModel() as T
            }
        }
    )

    NavHost(
        navController = navController,
        startDestination = "screen_user_message_list"
    ) {
        composable(route = "screen_user_message_list") {
            // collectAsState recomposes this destination whenever the view model's state flow
            // emits a new value.
            val uiState = userMessagesViewModel.state.collectAsState()
            UserMessageListScreen(
                navController = navController,
                uiState = uiState.value,
                handleUiEvent = userMessagesViewModel::onUiEvent,
                onNavigateBack = onNavigateBack
            )
        }

        composable(route = "screen_user_message_details") {
            val uiState = userMessagesViewModel.state.collectAsState()
            // The details screen gets the same shared state but no event handler or back callback,
            // only the navController.
            UserMessageDetailsScreen(
                navController = navController,
                uiState = uiState.value
            )
        }
    }
}
