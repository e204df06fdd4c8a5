/*
 * Runs the startup flow as a chain of use-case callbacks: an account result leads to fetching its
 * token, the token to a login, the login to a session check, and a valid session to the main
 * screen. Each use case reports back through one of the on...Result methods, which fold an Either
 * whose left side is a PasswordChangeResult failure. Failures end on the welcome or login state,
 * or on a message built from the failure.
 */
package app.accounts

import com.jalberix.bravaro.domain.entities.AppAccount
import password.PasswordChangeResult
import app.core.Either

internal class StartupViewModel(
    private val checkFirstStart: CheckFirstStartUseCase,
    private val resolveDefaultHost: ResolveDefaultHostUseCase,
    private val checkSession: CheckSessionUseCase,
    private val logout: LogoutUseCase,
    private val login: LoginWithTokenUseCase,
    private val settings: ISettingsRepository,
    private val eventBus: IBaseEvents,
    private val getAccounts: GetAccountsUseCase,
    private val getAccountToken: GetTokenUseCase,
    private val preferences: IAppPreferences
): BaseViewModel<StartupRouter, StartupEffect, StartupState>() {

    /**
     * A successful login is not trusted on its own: the session is checked before navigating to
     * the main screen.
     */
    fun onLoginResult(result: Either<PasswordChangeResult, Unit>) {
        result.fold({ failure -> showFailure(failure) }) {
            checkSession.execute { session ->
                session.fold({ failure -> showFailure(failure) }) { navigateToMain() }
            }
        }
    }

    fun onAccountTokenResult(result: Either<PasswordChangeResult, String>) {
        result.fold({ onTokenFailed() }) { accountToken -> onAccountToken(accountToken) }
    }

    fun onAccountResult(result: Either<PasswordChangeResult, AppAccount>) {
        result.fold({ onAccountFailed() }) { account -> openAccount(account) }
    }

    fun onLogoutResult(result: Either<PasswordChangeResult, Unit>) {
        result.fold({ onLogoutFailed() }) {
            checkSession.execute { session ->
                session.fold({ failure -> showFailure(failure) }) { navigateToMain() }
            }
        }
    }

    /**
     * The selected account is opened only after the logout call, made with false, returns a
     * success.
     */
    fun onSwitchAccountResult(result: Either<PasswordChangeResult, AppAccount>) {
        result.fold({ onAccountFailed() }) { account ->
            // log out of the current account before opening the selected one
            logout.withParams(false).execute { logoutResult ->
                logoutResult.fold({ }) { openAccount(account) }
            }
        }
    }

    private fun showFailure(failure: PasswordChangeResult) = message { make(failure) }

    private fun onTokenFailed() = openLogin()

    /**
     * Feeding the login result back into onLoginResult closes the chain that openAccount starts.
     */
    private fun onAccountToken(accountToken: String) =
        login.withParams(accountToken).execute { onLoginResult(it) }

    private fun onAccountFailed() = openWelcome()

    private fun openAccount(account: AppAccount) =
        getAccountToken.withParams(account).execute { onAccountTokenResult(it) }

    private fun onLogoutFailed() = openWelcome()

    /**
     * Both states carry the same account list and host; only the state type differs.
     */
    internal fun openWelcome(): Unit = message { StartupState.Welcome(fromAccounts(), settings.getHost()) }
    internal fun openLogin(): Unit = message { StartupState.Login(fromAccounts(), settings.getHost()) }
}
