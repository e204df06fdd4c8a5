/*
 * Turns account-list UI actions into calls on auth, settings and analytics interactors, and
 * publishes the outcome as a read-only state flow. Most paths call an interactor's execute, fold
 * its result, and hand each side to a small callback class that gets this view model and calls
 * back into its internal members, so a flow can run through several interactors in turn.
 * mutableUiState, loginState and autoLogin are shared with those classes. setLoginState should run
 * before dispatchEvent, because each action reads autoLogin when it is dispatched.
 */
package app.accountlist

import android.accounts.Account
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.appupdate.ScreenRouter
import app.auth.interactor.AddAccount
import app.auth.interactor.GetAccountToken
import app.auth.interactor.GetAccounts
import app.auth.interactor.LoadAccounts
import app.auth.interactor.LoginWithToken
import app.auth.interactor.Logout
import app.auth.interactor.RemoveAccount
import app.auth.interactor.SetActiveAccount
import app.auth.interactor.SetSessionHash
import app.blocking.BlockStatusInfo
import app.blocking.BlockStatusUseCase
import app.config.AppVersion
import app.config.EndpointConfig
import app.interactor.AnalyticsPostEvent
import app.interactor.GetCurrentUser
import app.interactor.GetIntSetting
import app.interactor.SubmitBatch
import app.mapper.toAccount
import app.mapper.toAppAccount
import com.google.firebase.FirebaseApp
import com.jalberix.bravaro.domain.entities.AppAccount
import feedback.FeedbackSender
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Takes every interactor through the constructor; many are internal so the callback classes in
 * this package can reach them, and logout is a var so it can be replaced after construction.
 */
class AccountListViewModel(
    private val application: Application,
    internal val loadUser: GetCurrentUser,
    internal val addAccount: AddAccount,
    internal val loadAccounts: LoadAccounts,
    private val loadActiveAccount: GetAccounts,
    private val loadAccountToken: GetAccountToken,
    private val updateActiveAccount: SetActiveAccount,
    internal val removeAccount: RemoveAccount,
    private val login: LoginWithToken,
    private val loginWithAuthHash: SetSessionHash,
    internal var logout: Logout,
    internal val doPostInitialization: SubmitBatch,
    private val loadLocalExpirationInfo: BlockStatusUseCase,
    internal val postAnalyticsEvent: AnalyticsPostEvent,
    internal val isFirstStart: GetIntSetting,
    internal val appNavigator: ScreenRouter
) : AndroidViewModel(application) {
    /**
     * Every write in this class replaces the whole value with a copy, so fields that are not named
     * keep their current values.
     */
    internal val mutableUiState = MutableStateFlow(AccountListUiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * AccountsResultHandler reads this after a list load to pick a follow-up step; LIST, the
     * default, starts none there.
     */
    internal var loginState = AccountListMode.LIST
    /**
     * Starts true and changes only through setLoginState; most dispatched actions forward it as
     * their auto/new-account flag.
     */
    internal var autoLogin = true

    /**
     * Dismiss and LoadAccounts take the same path, loadAccount(null, autoLogin); any action not
     * listed reaches else and does nothing.
     */
    fun dispatchEvent(uiEvent: AccountAction) {
        when (uiEvent) {
            AccountAction.AddAccount -> loadAccounts(autoLogin)
            AccountAction.Cancel -> loadUserData()
            AccountAction.Dismiss -> loadAccount(null, autoLogin)
            is AccountAction.LoadAccounts -> loadAccount(null, autoLogin)
            is AccountAction.Login -> loginWithAccount(uiEvent.account, autoLogin)
            is AccountAction.Logout -> performLogout(uiEvent.isSilent)
            is AccountAction.DeleteAccount -> activateAccount(uiEvent.account, uiEvent.logout)
            is AccountAction.LoginWithAuthHash -> loginWithHash(uiEvent.authHash)
            AccountAction.Refresh -> resetState()
            else -> {}
        }
    }

    /**
     * Restores all UI fields to their defaults, including the account list and the selected
     * account.
     */
    fun resetState() {
        mutableUiState.value = AccountListUiState()
    }

    /**
     * Only stores the values and starts no loading; they take effect on the next dispatched action
     * or handled result.
     */
    fun setLoginState(loginActiveAccount: AccountListMode, autoLogin: Boolean) {
        loginState = loginActiveAccount
        this.autoLogin = autoLogin
    }

    private fun loadUserData() {
        viewModelScope.launch {
            // collectLatest cancels work on an earlier user value when a newer one arrives, and
            // the collection stops when viewModelScope is cancelled.
            loadUser.currentUserLazy().collectLatest(UserLoadCoroutine(this@AccountListViewModel))
        }
    }

    /**
     * With newAccount true this goes straight to addAccount; otherwise it asks for the active
     * account first, and only a failure there falls back to the same addAccount flow.
     */
    internal fun loadAccount(accountName: String?, newAccount: Boolean) {
        if (newAccount) {
            addAccount.setLogin(accountName).execute { result ->
                result.fold({
                    // A failed add leaves nothing selected.
                    clearSelectedAccount()
                }, { account ->
                    loadAccounts(newAccount)
                    // The list is reloaded and the login started one after the other, without
                    // waiting for the reload to finish.
                    loginWithAccount(account.toAccount(), newAccount)
                })
            }
        } else {
            loadActiveAccount.execute { result ->
                result.fold({
                    addAccount.setLogin(accountName).execute { result ->
                        result.fold({
                            clearSelectedAccount()
                        }, { account ->
                            loadAccounts(newAccount)
                            loginWithAccount(account.toAccount(), newAccount)
                        })
                    }
                }, ActiveAccountCallback(this@AccountListViewModel, accountName, newAccount))
            }
        }
    }

    /**
     * Looks up the active account and passes both sides of the result, with the target account and
     * logout flag, to the two handler objects.
     */
    private fun activateAccount(account: Account, logout: Boolean) {
        loadActiveAccount.execute { result ->
            result.fold(
                AccountTokenSaveCallback(this@AccountListViewModel, account),
                ActiveAccountUpdateCallback(this@AccountListViewModel, account, logout)
            )
        }
    }

    internal fun loginWithHashOrAccount(token: String, account: Account, autoLogin: Boolean) {
        // The account is marked as selected before either branch, so the UI state shows it while
        // the login runs.
        setCurrentAccount(account)
        // An empty token means there is nothing to log in with, so the account's name goes to
        // loadAccount instead.
        if (token.isEmpty()) {
            loadAccount(account.name, autoLogin)
        } else {
            login.setToken(token, true).execute { tokenResult ->
                tokenResult.fold(
                    LoginFailureCallback(this@AccountListViewModel, account),
                    TokenLoginSuccessCallback(this@AccountListViewModel, account)
                )
            }
        }
    }

    internal fun loadActiveAccountData() {
        loadActiveAccount.execute { result ->
            result.fold(
                AccountFailureResetCallback(this@AccountListViewModel),
                ActiveAccountHandler(this@AccountListViewModel)
            )
        }
    }

    /**
     * The same flag goes both to the interactor and to the success callback.
     */
    internal fun loadAccounts(includeBlocked: Boolean) {
        loadAccounts.setIncludeBlocked(includeBlocked).execute { result ->
            result.fold(
                FailureResetCallback(this@AccountListViewModel),
                AccountsLoadedCallback(includeBlocked, this@AccountListViewModel)
            )
        }
    }

    private fun loginWithHash(hash: String) {
        loginWithAuthHash.setHash(hash).execute {
            // A failure is ignored and leaves the state unchanged; only success reaches the
            // handler.
            it.fold({}, RefreshAccountsHandler(this@AccountListViewModel))
        }
    }

    private fun performLogout(silentMode: Boolean) {
        // Accounts are kept only for a non-silent logout: isSilent true gives
        // setKeepAccounts(false).
        logout.setKeepAccounts(!silentMode).execute(LoadingResultHandler(silentMode, this))
    }

    private fun setCurrentAccount(account: Account) {
        mutableUiState.value = mutableUiState.value.copy(accountForLogin = account)
    }

    internal fun clearSelectedAccount() {
        mutableUiState.value = mutableUiState.value.copy(accountForLogin = null)
    }

    internal fun loginWithAccount(account: Account, autoLogin: Boolean) {
        setCurrentAccount(account)
        // The token is looked up by the name of the account's AppAccount mapping.
        loadAccountToken.setAccountName(account.toAppAccount().name).execute { result ->
            result.fold(
                AccountTokenLoginCallback(this@AccountListViewModel, account, autoLogin),
                AccountTokenResultCallback(this@AccountListViewModel, account, autoLogin)
            )
        }
    }

    internal fun updateActiveAccount(account: AppAccount) {
        updateActiveAccount.setAccount(account).execute {
            it.fold(
                ReloadOnErrorHandler(this@AccountListViewModel),
                ReloadOnSuccessHandler(this@AccountListViewModel)
            )
        }
    }

    internal fun runPostInitialization() {
        doPostInitialization.execute { result ->
            result.fold(
                FailureHandlerCallback(this@AccountListViewModel),
                LocalBlockLoadCallback(this@AccountListViewModel)
            )
        }
    }

    internal fun loadExpirationInfo() {
        loadLocalExpirationInfo.execute { result ->
            result.fold(
                FailureClearCallback(this@AccountListViewModel),
                ExpirationInfoCallback(this@AccountListViewModel)
            )
        }
    }

    internal fun handleLoginResult(blockStatusInfo: BlockStatusInfo?) {
        blockStatusInfo?.let {
            // The report is sent only when at least one Firebase app is initialized in this
            // context.
            if (FirebaseApp.getApps(application.applicationContext).isNotEmpty()) {
                // Server address without the URL scheme
                val server =
                    EndpointConfig.baseUrl.replace("http://", "").replace("https://", "")
                FeedbackSender.sendAlertReport(
                    server,
                    it,
                    AppVersion.versionName,
                    AppVersion.versionCode,
                    false
                )
            }
        }
        // These two steps run even when blockStatusInfo is null.
        clearSelectedAccount()
        mutableUiState.value = mutableUiState.value.copy(localExpired = true)
    }
}
