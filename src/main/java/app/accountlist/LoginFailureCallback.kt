/*
 * Handles a failed account-token login by retrying, denying access or clearing the selection,
 * depending on the result, then logs the failure in every case.
 */
package app.accountlist

import android.accounts.Account
import password.PasswordChangeResult
import app.resources2.Logger

internal class LoginFailureCallback(
    private val viewModel: AccountListViewModel,
    private val account: Account
) : (PasswordChangeResult) -> Unit {
    override fun invoke(failure: PasswordChangeResult) {
        if (failure is PasswordChangeResult.NetworkError) {
            viewModel.loadAccount(account.name, true)
        } else if (failure is PasswordChangeResult.Success) {
            viewModel.clearSelectedAccount()
            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(accessDenied = true)
        } else {
            viewModel.clearSelectedAccount()
        }
        Logger.log("Could not login by account token")
    }
}
