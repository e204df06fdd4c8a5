package app.accountlist

import android.accounts.Account

/** An action to interact with an account from the list. */
sealed interface AccountAction {
    /**
     * Request the list of accounts to be loaded.
     */
    object LoadAccounts : AccountAction

    /**
     * Add a new account.
     */
    object AddAccount : AccountAction

    /**
     * Log in to the given [account].
     */
    data class Login(val account: Account) : AccountAction

    /**
     * Refresh the account state.
     */
    object Refresh : AccountAction

    /**
     * Log in with an authentication hash.
     */
    data class LoginWithAuthHash(val authHash: String) : AccountAction

    /**
     * Log out of the current account.
     *
     * @param isSilent whether the logout is silent.
     */
    data class Logout(val isSilent: Boolean) : AccountAction

    /**
     * Delete the given [account].
     *
     * @param account  the account to delete.
     * @param logout   whether to log out as well.
     */
    data class DeleteAccount(val account: Account, val logout: Boolean) : AccountAction

    /**
     * Cancel the current operation.
     */
    object Cancel : AccountAction

    /**
     * Dismiss the current dialog.
     */
    object Dismiss : AccountAction
}
