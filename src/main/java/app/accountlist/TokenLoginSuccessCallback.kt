package app.accountlist

import android.accounts.Account
import mapper.toAppAccount

internal class TokenLoginSuccessCallback(
    private val viewModel: AccountListViewModel,
    private val account: Account
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        viewModel.selectAppAccount(account.toAppAccount())
    }
}
