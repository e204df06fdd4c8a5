/*
 * Shows the stored accounts and lets the user switch to one, delete one or log out, reporting the
 * outcome through callbacks. User actions go up as AccountAction events through handleUiEvent.
 * Flags in AccountListUiState come back down and are watched by effects keyed on each flag, so a
 * callback fires when its flag turns true. Account clicks and delete requests run only inside
 * runIfConnected. A local state holds the account picked for deletion, and that decides whether
 * the confirmation dialog is shown.
 */
package presentation.settings.logout

import app.accountlist.AccountAction
import app.accountlist.AccountList
import app.accountlist.AccountListUiState
import android.accounts.Account
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ui.appbar.AppBar
import app.compose.button.AppButton
import com.gpstrackingstore.trackhawkgps.R
import app.dialog.AppConfirmationDialog
import app.network.runIfConnected
import app.theme.AppThemeAccessor
import app.theme.Dimens

@Composable
fun LogoutScreen(
    navController: NavController,
    uiState: AccountListUiState,
    handleUiEvent: (action: AccountAction) -> Unit,
    onSaveSubDestination: () -> Unit,
    onLogoutSuccess: () -> Unit,
    onNoAccounts: () -> Unit,
    onShowError: (errorResId: Int) -> Unit,
    onHideError: () -> Unit
) {
    val context = LocalContext.current
    val scaffoldState = rememberScaffoldState()
    // remember keeps the pending account across recompositions, and null means no dialog.
    var accountToDelete by remember { mutableStateOf<Account?>(null) }

    // Initialize on first composition
    LaunchedEffect(Unit) {
        // Cancel is sent before AddAccount, in that order, once each time the screen enters
        // composition, because the Unit key never changes and recompositions do not restart the
        // effect.
        handleUiEvent(AccountAction.Cancel)
        handleUiEvent(AccountAction.AddAccount)
    }

    // Handle logout success
    LaunchedEffect(uiState.logoutSuccess) {
        // The effect restarts whenever the flag changes, including back to false, so this check
        // limits the callback to the true case.
        if (uiState.logoutSuccess) {
            onLogoutSuccess()
        }
    }

    // Handle no accounts
    LaunchedEffect(uiState.noAccounts) {
        if (uiState.noAccounts) {
            onNoAccounts()
        }
    }

    // Handle access denied
    LaunchedEffect(uiState.accessDenied) {
        if (uiState.accessDenied) {
            onShowError(R.string.access_denied)
        }
    }

    // Refresh accounts on dispose
    DisposableEffect(Unit) {
        // This runs when the screen leaves composition, so leaving it by any route sends Refresh.
        onDispose {
            handleUiEvent(AccountAction.Refresh)
        }
    }

    // With no current username the app bar shows an empty title.
    val title = uiState.currentUsername ?: ""

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = title,
                icon = Icons.Default.ArrowBack,
                onNavigationClick = { navController.navigateUp() }
            ) {
                // This action icon saves the sub destination before sending Dismiss, unlike the
                // navigation icon, which only navigates up.
                IconButton(onClick = {
                    onSaveSubDestination()
                    handleUiEvent(AccountAction.Dismiss)
                }) {
                    Icon(
                        Icons.Default.ArrowBack,
                        contentDescription = null
                    )
                }
            }
        },
        backgroundColor = AppThemeAccessor.colors.background
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AccountList(
                uiState = uiState,
                modifier = Modifier
                    .padding(top = 60.dp)
                    .weight(1f),
                onAccountClick = { account ->
                    runIfConnected(context) {
                        // The error is cleared before Login is sent so an earlier error does not
                        // stay on screen over the new attempt.
                        onHideError()
                        handleUiEvent(AccountAction.Login(account))
                    }
                },
                onAccountMenuClick = { account ->
                    runIfConnected(context) {
                        // Setting this to a non-null account shows the dialog below, and
                        // dismissing it sets it back to null.
                        accountToDelete = account
                    }
                },
                onDismissError = onHideError
            )
            AppButton(
                text = stringResource(R.string.logout),
                modifier = Modifier.padding(Dimens.paddingMedium),
                onClick = {
                    runIfConnected(context) {
                        // Only the error clearing waits on connectivity; Logout(false) is sent
                        // after the block in either case.
                        onHideError()
                    }
                    handleUiEvent(AccountAction.Logout(false))
                }
            )
        }
    }

    // Delete confirmation dialog
    if (accountToDelete != null) {
        // The dialog is drawn after the Scaffold so it appears on top. The confirm handler reads
        // the state again through let, because a delegated var cannot be smart cast, and sends
        // DeleteAccount with true as its second argument.
        AppConfirmationDialog(
            message = stringResource(R.string.really_delete_account),
            onDismissRequest = { accountToDelete = null },
            onConfirm = {
                accountToDelete?.let { account ->
                    handleUiEvent(AccountAction.DeleteAccount(account, true))
                }
            }
        )
    }
}
