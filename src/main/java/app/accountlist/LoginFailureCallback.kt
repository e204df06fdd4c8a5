package app.accountlist

import android.accounts.Account
import password.PasswordChangeResult
import resources2.Logger

internal class LoginFailureCallback(
    private val viewModel: AccountListViewModel,
    private val account: Account
) : (PasswordChangeResult) -> Unit {
    override fun invoke(failure: PasswordChangeResult) {
        if (failure is PasswordChangeResult.NetworkError) {
            viewModel.startAccountLoad(account.name, true)
        } else if (failure is PasswordChangeResult.Success) {
            viewModel.resetSelection()
            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(accessDenied = true)
        } else {
            viewModel.resetSelection()
        }
        Logger.log("Could not login by account token")
    }
}
