package app.accountlist

import android.accounts.Account

/**
 * UI state for the account list screen.
 *
 * @property currentUsername The username of the current account, or `null` if there is none.
 * @property accounts The list of accounts.
 * @property logoutSuccess `true` when the last logout has completed successfully.
 * @property accountForLogin The account to log in with, if any.
 * @property accessDenied `true` when access was denied.
 * @property localExpired `true` when the local session has expired.
 * @property noAccounts `true` when there are no accounts.
 */
data class AccountListUiState(
    val currentUsername: String? = null,
    val accounts: List<Account> = emptyList(),
    val logoutSuccess: Boolean = false,
    val accountForLogin: Account? = null,
    val accessDenied: Boolean = false,
    val localExpired: Boolean = false,
    val noAccounts: Boolean = false,
)
