/*
 * Ignores the content of the PasswordChangeResult and calls clearSelectedAccount on the view model
 * instead.
 */
package app.accountlist

import password.PasswordChangeResult

internal class ReloadOnErrorHandler(
    private val viewModel: AccountListViewModel,
) : Function1<PasswordChangeResult, Unit> {
    override fun invoke(error: PasswordChangeResult) {
        viewModel.clearSelectedAccount()
    }
}
