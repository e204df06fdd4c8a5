/*
 * When a Unit success arrives, logs in again with the stored account, converted by toAccount,
 * passing true as the second argument.
 */
package app.accountlist

import com.jalberix.bravaro.domain.entities.AppAccount
import app.mapper.toAccount

internal class AccountSwitchAfterFailureCallback(
    private val viewModel: AccountListViewModel,
    private val account: AppAccount
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        viewModel.loginWithAccount(account.toAccount(), true)
    }
}
