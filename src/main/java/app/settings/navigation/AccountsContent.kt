/*
 * Renders the logout screen as a navigation destination. Composing it reports dismissal with
 * false, puts the account list view model into SHOW_LOGOUT mode and wires LogoutScreen to that
 * view model's state and events. Account list events go to the view model. Saving a
 * sub-destination records a pending logout deep link on the settings view model. The constructor
 * callbacks are passed to the screen's outcome hooks.
 */
package app.settings.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.accountlist.AccountListMode
import app.accountlist.AccountAction as AccountListUiEvent
import app.accountlist.AccountListViewModel
import app.settings.SettingsViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import presentation.settings.logout.LogoutScreen

class AccountsContent(
    private val onDismiss: (Boolean) -> Unit,
    private val viewModel: AccountListViewModel,
    private val navController: NavHostController,
    private val onSelectAll: () -> Unit,
    private val onDeselectAll: () -> Unit,
    private val onCountChanged: (Int) -> Unit,
    private val onDelete: () -> Unit,
    private val settingsViewModel: SettingsViewModel
) : @Composable (NavBackStackEntry) -> Unit {

    /**
     * Adapts the account list view model into the event-handler function LogoutScreen expects,
     * dispatching each event unchanged.
     */
    class AccountListEventHandler(private val viewModel: AccountListViewModel) : (AccountListUiEvent) -> Unit {
        override fun invoke(event: AccountListUiEvent) {
            viewModel.dispatchEvent(event)
        }
    }

    class LogoutAction(private val viewModel: SettingsViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.setPendingDeepLink("screen_logout")
        }
    }

    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        onDismiss(false)
        // This call sits directly in the composable body, so the mode and flag are set again on
        // every recomposition.
        viewModel.setLoginState(AccountListMode.SHOW_LOGOUT, false)
        LogoutScreen(
            navController = navController,
            uiState = viewModel.uiState.collectAsState().value,
            handleUiEvent = AccountListEventHandler(viewModel),
            onSaveSubDestination = LogoutAction(settingsViewModel),
            onLogoutSuccess = onSelectAll,
            onNoAccounts = onDeselectAll,
            onShowError = onCountChanged,
            onHideError = onDelete,
        )
    }
}
