/*
 * Forwards a received account token, together with the account and forceReload flag, to
 * loginWithHashOrAccount.
 */
package app.accountlist

import android.accounts.Account

internal class AccountTokenResultCallback(
    private val viewModel: AccountListViewModel,
    private val account: Account,
    private val forceReload: Boolean
) : (String) -> Unit {
    override fun invoke(accountToken: String) {
        viewModel.loginWithHashOrAccount(accountToken, account, forceReload)
    }
}
