/*
 * Once the active account is known, removes the given account and hands the outcome to
 * ResultAccountSwitchCallback, which compares the removed account with the active one to choose
 * between logout and reload.
 */
package app.accountlist

import android.accounts.Account
import com.jalberix.bravaro.domain.entities.AppAccount
import app.mapper.toAppAccount

internal class ActiveAccountUpdateCallback(
    private val viewModel: AccountListViewModel,
    private val account: Account,
    private val forceReload: Boolean
) : (AppAccount) -> Unit {
    override fun invoke(activeAccount: AppAccount) {
        viewModel.removeAccount.setAccount(account.toAppAccount()).execute(
                ResultAccountSwitchCallback(
                    account,
                    activeAccount,
                    forceReload,
                    viewModel
                )
            )
    }
}
