/*
 * Clears the view model's selected account on any PasswordChangeResult, whatever its kind.
 */
package app.accountlist

import password.PasswordChangeResult

internal class AccountFailureResetCallback(
    private val viewModel: AccountListViewModel
) : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) {
        viewModel.clearSelectedAccount()
    }
}
