/*
 * After an account removal succeeds, either flags a logout in the UI state or reloads the account
 * list using the view model's autoLogin value.
 */
package app.accountlist

import android.accounts.Account
import com.jalberix.bravaro.domain.entities.AppAccount

internal class AccountSwitchCallback(
    private val account: Account,
    private val activeAccount: AppAccount,
    private val forceReload: Boolean,
    private val viewModel: AccountListViewModel
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        // Matches only when name and type both equal the active account and forceReload is set;
        // for example, removing the active account with forceReload true signals logout instead of
        // reloading.
        if (account.name == activeAccount.name && account.type == activeAccount.type && forceReload) {
            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(logoutSuccess = true)
        } else {
            viewModel.loadAccounts(viewModel.autoLogin)
        }
    }
}
