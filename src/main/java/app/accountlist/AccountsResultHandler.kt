/*
 * Handles the result of an account-list load. A failure clears the selected account. A success
 * publishes the accounts minus the excluded one, may start a follow-up chosen by the view model's
 * loginState, and then logs in accountToLogin.
 */
package app.accountlist

import app.core.Either
import password.PasswordChangeResult
import app.mapper.toAccount
import com.jalberix.bravaro.domain.entities.AppAccount

internal class AccountsResultHandler(
    private val viewModel: AccountListViewModel,
    private val autoLogin: Boolean,
    private val accountToLogin: AppAccount,
    private val excludedAccount: AppAccount
) : (Either<PasswordChangeResult, List<AppAccount>>) -> Unit {

    override fun invoke(result: Either<PasswordChangeResult, List<AppAccount>>) {
        result.fold({
            viewModel.clearSelectedAccount()
        }, { accounts ->
            // All known accounts except the excluded one
            val filteredAccounts = accounts.map { it.toAccount() }
                .filter { it.name != excludedAccount.name || it.type != excludedAccount.type }
            // Sets noAccounts but leaves the previous accounts field unchanged.
            if (filteredAccounts.isEmpty() && autoLogin) {
                viewModel.mutableUiState.value =
                    viewModel.mutableUiState.value.copy(noAccounts = true)
            } else {
                viewModel.mutableUiState.value =
                    viewModel.mutableUiState.value.copy(accounts = filteredAccounts)
                if (autoLogin) {
                    when (viewModel.loginState) {
                        AccountListMode.ACTIVE_LOGIN -> viewModel.loadActiveAccountData()
                        AccountListMode.NEW_LOGIN -> viewModel.loadAccount(null, true)
                        else -> Unit
                    }
                }
            }
            // Runs in both branches, even after noAccounts is set, and always passes true whatever
            // autoLogin holds.
            viewModel.loginWithAccount(accountToLogin.toAccount(), true)
        })
    }
}
