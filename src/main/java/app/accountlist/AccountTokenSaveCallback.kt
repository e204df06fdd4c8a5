/*
 * On any PasswordChangeResult, removes the account, converted to AppAccount, and lets
 * ReloadAccountsResultCallback reload the list only if the removal yields Unit.
 */
package app.accountlist

import android.accounts.Account
import app.mapper.toAppAccount
import password.PasswordChangeResult

internal class AccountTokenSaveCallback(
    private val viewModel: AccountListViewModel,
    private val account: Account
) : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) {
        viewModel.removeAccount.setAccount(account.toAppAccount()).execute(ReloadAccountsResultCallback(viewModel))
    }
}
