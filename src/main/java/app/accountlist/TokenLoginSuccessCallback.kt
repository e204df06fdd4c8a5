/*
 * After a successful token login, passes the given account, converted to AppAccount, to
 * updateActiveAccount.
 */
package app.accountlist

import android.accounts.Account
import app.mapper.toAppAccount

internal class TokenLoginSuccessCallback(
    private val viewModel: AccountListViewModel,
    private val account: Account
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        viewModel.updateActiveAccount(account.toAppAccount())
    }
}
