/*
 * Failure callback that ignores the failure value and only clears the view model's selected
 * account.
 */
package app.accountlist

import password.PasswordChangeResult

internal class ResetOnLoadFailure(
    private val viewModel: AccountListViewModel
) : (PasswordChangeResult) -> Unit {

    override fun invoke(failure: PasswordChangeResult) {
        viewModel.clearSelectedAccount()
    }
}
