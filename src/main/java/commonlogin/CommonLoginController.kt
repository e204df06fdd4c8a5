/*
 * A Conductor controller hosting a Compose screen: onCreateView injects the AccountListViewModel
 * from the activity's component, passes it the mode from the arguments and sets the content.
 * AccountListContent collects the view model's uiState and sends AccountAction events for loading,
 * login and deletion. It keeps only local UI state itself: the account awaiting delete
 * confirmation and whether the current error is hidden.
 */
package commonlogin

import android.accounts.Account
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.accountlist.AccountAction
import app.accountlist.AccountList
import app.accountlist.AccountListMode
import app.accountlist.AccountListViewModel
import app.compose.button.AppButton
import app.di.AppComponent
import app.dialog.AppConfirmationDialog
import app.network.runIfConnected
import app.theme.BravaroTheme
import app.theme.Dimens.paddingMedium
import com.bluelinelabs.conductor.Controller
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.presentation.MainActivity
import javax.inject.Inject

/**
 * The saved accounts and the login with one of them. In [AccountListMode.ACTIVE_LOGIN] the current
 * account logs in as soon as the list has loaded; in [AccountListMode.LIST] the user picks one, or logs
 * in with a new account. With no account saved the login screen takes its place. A login that succeeds
 * opens the main screen (the view model's navigator does).
 */
class CommonLoginController(args: Bundle) : Controller(args) {

    /**
     * Stores the mode by name in the arguments bundle, which the Bundle constructor reads back
     * when Conductor recreates the controller.
     */
    constructor(mode: AccountListMode) : this(Bundle().apply { putString(KEY_MODE, mode.name) })

    /**
     * A missing mode falls back to LIST; valueOf throws for a name that is not an AccountListMode.
     */
    private val mode: AccountListMode =
        AccountListMode.valueOf(args.getString(KEY_MODE) ?: AccountListMode.LIST.name)

    val component: AppComponent by lazy {
        mainActivity.appComponent
    }

    /**
     * Resolved on first use, which must come after attachment to a MainActivity; any other
     * activity or none fails.
     */
    private val mainActivity: MainActivity by lazy {
        when (val activity = activity) {
            is MainActivity -> activity
            else -> error("Controller is not attached to activity")
        }
    }

    @Inject
    lateinit var accountListViewModel: AccountListViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Injection must come first, since the next line and the content both use the view model.
        component.injectSearchView(this)
        accountListViewModel.setLoginState(mode, true)
        return ComposeView(mainActivity).apply {
            // The composition is disposed when the view leaves the window or is released from a
            // pool.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                BravaroTheme {
                    AccountListContent(accountListViewModel)
                }
            }
        }
    }

    private companion object {
        const val KEY_MODE = "commonlogin.CommonLoginController.mode"
    }
}

@Composable
private fun AccountListContent(viewModel: AccountListViewModel) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsState()
    // A non-null account shows the delete confirmation dialog below.
    var accountToDelete by remember { mutableStateOf<Account?>(null) }
    // An error the user closed stays hidden until the next one
    var errorHidden by remember(uiState.accessDenied, uiState.localExpired) { mutableStateOf(false) }

    // Load the saved accounts (and, by the mode, log in) when the screen opens
    LaunchedEffect(Unit) {
        viewModel.dispatchEvent(AccountAction.AddAccount)
    }

    // No account saved: the login screen takes this one's place
    LaunchedEffect(uiState.noAccounts) {
        // The effect reruns whenever noAccounts changes; only a true value opens the startup
        // screen.
        if (uiState.noAccounts) {
            viewModel.appNavigator.openStartup(false)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Hiding works on a copy with both error flags cleared, leaving the view model's state as
        // it was; a new accessDenied or localExpired value resets errorHidden through the remember
        // keys.
        AccountList(
            uiState = if (errorHidden) uiState.copy(accessDenied = false, localExpired = false) else uiState,
            modifier = Modifier
                .padding(top = 60.dp)
                .weight(1f),
            onAccountClick = { account ->
                runIfConnected(context) {
                    viewModel.dispatchEvent(AccountAction.Login(account))
                }
            },
            onAccountMenuClick = { account -> accountToDelete = account },
            onDismissError = { errorHidden = true },
        )
        AppButton(
            text = stringResource(R.string.login),
            modifier = Modifier.padding(paddingMedium),
            onClick = {
                runIfConnected(context) {
                    // The login button sends LoadAccounts, not Login, and like an account tap it
                    // goes through runIfConnected.
                    viewModel.dispatchEvent(AccountAction.LoadAccounts)
                }
            },
        )
    }

    // Dismissing the dialog clears the pending account without deleting; confirming clears it and
    // then dispatches DeleteAccount with false.
    accountToDelete?.let { account ->
        AppConfirmationDialog(
            message = stringResource(R.string.really_delete_account),
            onDismissRequest = { accountToDelete = null },
            onConfirm = {
                accountToDelete = null
                viewModel.dispatchEvent(AccountAction.DeleteAccount(account, false))
            },
        )
    }
}
