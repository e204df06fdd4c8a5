/*
 * Picks the screen the app opens at launch by chaining asynchronous use cases, each reporting
 * through a callback whose fold takes a failure branch first and a success branch second. A
 * non-empty hash passed to start goes straight to a hash login. Otherwise the first-start setting,
 * the migration check, the stored session and the active account are consulted in turn, and the
 * branches end in ScreenRouter calls. The loginHandled flag is shared state: start clears it, only
 * the first-start branch sets it, and the home and startup routes pass it on. Login failures are
 * funneled into handleFailure, which maps each failure type to a screen.
 */
package app.accounts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.AppAccount
import app.appupdate.ScreenRouter
import app.auth.interactor.GetAccountToken
import app.auth.interactor.GetAccounts
import app.auth.interactor.LoadAccounts
import app.auth.interactor.LoginWithToken
import app.auth.interactor.Logout
import app.auth.interactor.SaveSessionToken
import app.auth.interactor.SetSessionHash
import password.PasswordChangeResult
import app.interactor.AnalyticsPostEvent
import app.interactor.EnableAppSetting
import app.interactor.GetIntSetting
import app.interactor.GetLongSetting
import app.interactor.SubmitBatch
import app.migration.MigrationCheckTask
import app.migration.MigrationRunTask

class StartupViewModel(
    private val application: Application,
    private val login: LoginWithToken,
    private val loginWithAuthHash: SetSessionHash,
    private val logout: Logout,
    private val loadAccountToken: GetAccountToken,
    private val loadAccounts: LoadAccounts,
    private val loadActiveAccount: GetAccounts,
    private val isFirstStart: GetIntSetting,
    private val isFontScaleEventSent: GetLongSetting,
    private val setScaleFactorEventSent: EnableAppSetting,
    private val checkSession: SaveSessionToken,
    private val isMigrationNeeded: MigrationCheckTask,
    private val doPostInitialization: SubmitBatch,
    private val appNavigator: ScreenRouter,
    private val postAnalyticsPostEvent: AnalyticsPostEvent,
    private val runMigration: MigrationRunTask,
) : AndroidViewModel(application) {

    /**
     * True only after the first-start branch without a migration; otherwise openHome and
     * openMigration receive false.
     */
    private var loginHandled = false

    /**
     * The first-start setting is checked before the migration need, and a failure of either check
     * falls back to the session check instead of stopping the launch.
     */
    private fun checkFirstStart() {
        isFirstStart.execute {
            it.fold(
                {
                    runCheckSession()
                },
                { firstStart ->
                    isMigrationNeeded.execute {
                        it.fold({
                            runCheckSession()
                        }, { migrationNeeded ->
                            if (migrationNeeded) {
                                // The old settings are moved and the flag cleared, then the start goes on as after a migration
                                runMigration.execute {
                                    // Accounts are not kept on this logout; a failed logout runs
                                    // the session check, a successful one loads and opens the
                                    // active account.
                                    logout.setKeepAccounts(false).execute {
                                        it.fold({
                                            runCheckSession()
                                        }, {
                                            loadActiveAccountAndOpen()
                                        })
                                    }
                                }
                            } else {
                                // Only a first start with no migration pending skips the session
                                // check; the flag is raised before routing so that the route
                                // carries true.
                                if (firstStart) {
                                    loginHandled = true
                                    loadAccountsAndRoute()
                                } else {
                                    runCheckSession()
                                }
                            }
                        })
                    }
                }
            )
        }
    }

    /**
     * With no stored accounts the startup screen opens, otherwise the unit list; e.g. a first
     * start with zero accounts ends in openStartup(true).
     */
    private fun loadAccountsAndRoute() {
        loadAccounts.execute {
            it.fold({
                handleFailure(it)
            }, {
                when {
                    it.isEmpty() -> openMigration(loginHandled)
                    else -> openHome(loginHandled)
                }
            })
        }
    }

    /**
     * An extended-security account logs in with the token stored under its name; a failed fetch
     * goes to handleFailure.
     */
    private fun loadAccountToken(account: AppAccount) {
        loadAccountToken.setAccountName(account.name).execute {
            it.fold(
                { failure -> handleFailure(failure) },
                { success -> login(success) }
            )
        }
    }

    /**
     * A successful token login opens the startup screen, not the unit list.
     */
    private fun login(authHash: String) {
        login.setToken(authHash).execute {
            it.fold({
                handleFailure(it)
            }, {
                openMigration(loginHandled)
            })
        }
    }

    /**
     * A failed load opens the unit list; on success openActiveAccount loads the active account
     * again and routes by it.
     */
    private fun loadActiveAccountAndOpen() {
        loadActiveAccount.execute {
            it.fold({
                openHome(loginHandled)
            }, {
                openActiveAccount()
            })
        }
    }

    /**
     * Reached only from start with a non-empty hash, so the launch checks are skipped and success
     * opens the unit list with the flag still false.
     */
    private fun loginWithAuthHash(authHash: String) {
        loginWithAuthHash.setHash(authHash).execute {
            it.fold({
                handleFailure(it)
            }, {
                openHome(loginHandled)
            })
        }
    }

    private fun openActiveAccount() {
        loadActiveAccount.execute {
            it.fold({
                openHome(loginHandled)
            }, { account ->
                when {
                    // No active account opens login; otherwise extended security takes the
                    // stored-token path, and any other account logs in with its own token, or with
                    // an empty string when that token is null.
                    account == null -> openLogin()
                    else -> {
                        when (account.isExtendedSecurity()) {
                            true -> loadAccountToken(account)
                            else -> login(account.token.orEmpty())
                        }
                    }
                }
            })
        }
    }

    private fun openHome(isOpenAddAccount: Boolean) {
        appNavigator.openUnitList(isOpenAddAccount)
    }

    private fun openLogin() {
        appNavigator.openActiveLogin()
    }

    private fun openWelcome() {
        appNavigator.openRootController()
    }

    private fun openMigration(openAccount: Boolean) {
        appNavigator.openStartup(openAccount)
    }

    /**
     * Network errors and Success open login, ServerError goes back through openActiveAccount and
     * so logs in again, and every other type, Unauthorized included, opens the unit list.
     */
    private fun handleFailure(failure: PasswordChangeResult) {
        when (failure) {
            is PasswordChangeResult.NetworkError -> openLogin()
            is PasswordChangeResult.Success -> openLogin()
            is PasswordChangeResult.ServerError -> openActiveAccount()
            else -> openHome(loginHandled)
        }
    }

    /**
     * The event is posted only while the stored flag says it was not sent and a scale is known;
     * the flag is set only after a successful post, so a failed post is retried on a later start,
     * and failures are otherwise ignored.
     */
    private fun postFontScale(scaleFactor: Float?) {
        isFontScaleEventSent.execute {
            it.fold({}, { isSent ->
                if (!isSent && scaleFactor != null) {
                    // The scale is sent as text, e.g. 1.15 becomes "1.15".
                    postAnalyticsPostEvent.setEvent(AnalyticsEvent("font_scale_factor", "scale_factor", "$scaleFactor"))
                        .execute {
                            it.fold({}, { setScaleFactorEventSent.execute {} })
                        }
                }
            })
        }
    }

    private fun runCheckSession() {
        loadActiveAccount.execute {}
        checkSession.execute {
            // A failed session check logs out without keeping accounts and then continues like the
            // migration path: a logout failure goes to handleFailure, a success opens the active
            // account.
            it.fold({
                logout.setKeepAccounts(false).execute {
                    it.fold({
                        handleFailure(it)
                    }, {
                        loadActiveAccountAndOpen()
                    })
                }
            }, {
                // the restored session gets what a login loads after it (locale, DST, the resources' report
                // templates, the user's server messages, access levels, drivers), as the login paths do
                doPostInitialization.execute { result ->
                    // a blocked account (its batch unauthorized) goes to the account list, whose login warns of it
                    result.fold({ if (it is PasswordChangeResult.Unauthorized) handleFailure(it) else openWelcome() }, {
                        openWelcome()
                    })
                }
            })
        }
    }

    /**
     * The flag is cleared on every call so that a repeated start does not inherit a previous
     * first-start route.
     */
    fun start(authHash: String) {
        loginHandled = false
        if (authHash.isNotEmpty()) {
            loginWithAuthHash(authHash)
        } else {
            checkFirstStart()
            // Safe calls pass null when resources or configuration are missing, and postFontScale
            // then posts nothing.
            postFontScale(application.resources?.configuration?.fontScale)
        }
    }
}
