/*
 * Publishes a loaded account list to the UI state and, when autoLogin is set, starts the login
 * that matches the view model's loginState.
 */
package app.accountlist

import com.jalberix.bravaro.domain.entities.AppAccount
import app.mapper.toAccount

internal class AccountsLoadedCallback(
    private val autoLogin: Boolean,
    private val viewModel: AccountListViewModel
) : (List<AppAccount>) -> Unit {
    override fun invoke(accounts: List<AppAccount>) {
        // Only an empty list with autoLogin sets noAccounts and leaves the stored list untouched;
        // an empty list without autoLogin is still stored.
        if (accounts.isEmpty() && autoLogin) {
            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(noAccounts = true)
        } else {
            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(
                accounts = accounts.map { it.toAccount() }
            )
            if (autoLogin) {
                when (viewModel.loginState) {
                    AccountListMode.ACTIVE_LOGIN -> viewModel.loadActiveAccountData()
                    AccountListMode.NEW_LOGIN -> viewModel.loadAccount(null, true)
                    else -> Unit
                }
            }
        }
    }
}
