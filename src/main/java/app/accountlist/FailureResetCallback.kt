/*
 * Clears the view model's selected account whenever any PasswordChangeResult arrives, regardless
 * of its kind.
 */
package app.accountlist

import password.PasswordChangeResult

internal class FailureResetCallback(
    private val viewModel: AccountListViewModel
) : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) {
        viewModel.clearSelectedAccount()
    }
}
