/*
 * Given the active account, calls setKeepAccounts(false) on the view model's logout, runs it, and
 * passes the result to an AccountSwitchHandler for that account.
 */
package app.accountlist

import com.jalberix.bravaro.domain.entities.AppAccount

internal class ActiveAccountHandler(
    private val viewModel: AccountListViewModel,
) : Function1<AppAccount, Unit> {
    override fun invoke(activeAccount: AppAccount) {
        viewModel.logout.setKeepAccounts(false).execute(
            AccountSwitchHandler(viewModel, activeAccount),
        )
    }
}
