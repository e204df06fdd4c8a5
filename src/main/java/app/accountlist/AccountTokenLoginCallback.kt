/*
 * Reloads the given account by name with the stored forceReload flag, whatever
 * PasswordChangeResult arrives.
 */
package app.accountlist

import android.accounts.Account
import password.PasswordChangeResult

internal class AccountTokenLoginCallback(
    private val viewModel: AccountListViewModel,
    private val account: Account,
    private val forceReload: Boolean
) : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) {
        viewModel.loadAccount(account.name, forceReload)
    }
}
