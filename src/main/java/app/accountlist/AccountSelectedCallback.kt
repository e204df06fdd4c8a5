/*
 * Once an account is selected, reloads the account list including blocked accounts and hands the
 * outcome, with the selected and active accounts, to AccountsResultHandler.
 */
package app.accountlist

import com.jalberix.bravaro.domain.entities.AppAccount

internal class AccountSelectedCallback(
    private val viewModel: AccountListViewModel,
    private val forceReload: Boolean,
    private val activeAccount: AppAccount
) : (AppAccount) -> Unit {
    override fun invoke(selected: AppAccount) {
        viewModel.loadAccounts.setIncludeBlocked(true).execute(AccountsResultHandler(viewModel, forceReload, selected, activeAccount))
    }
}
