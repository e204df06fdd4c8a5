/*
 * Clears the navigator's back stack when the first-start check fails, whatever the failure kind.
 */
package app.accountlist

import password.PasswordChangeResult

internal class LocalBlockResultCallback(
    private val viewModel: AccountListViewModel
) : (PasswordChangeResult) -> Unit {
    override fun invoke(it: PasswordChangeResult) {
        viewModel.appNavigator.clearBackstack()
    }
}
