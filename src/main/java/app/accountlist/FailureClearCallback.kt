/*
 * On any PasswordChangeResult, calls handleLoginResult with null instead of block status
 * information.
 */
package app.accountlist

import password.PasswordChangeResult

internal class FailureClearCallback(
    private val viewModel: AccountListViewModel
) : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) {
        viewModel.handleLoginResult(null)
    }
}
