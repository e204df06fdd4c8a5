/*
 * After an account removal, reloads the account list only when the Either carries Unit; a
 * PasswordChangeResult goes to IgnoreFailureCallback.
 */
package app.accountlist

import app.core.Either
import password.PasswordChangeResult

internal class ReloadAccountsResultCallback(
    private val viewModel: AccountListViewModel
) : (Either<PasswordChangeResult, Unit>) -> Unit {
    override fun invoke(it: Either<PasswordChangeResult, Unit>) {
        it.fold(
            IgnoreFailureCallback,
            ReloadAccountsCallback(viewModel)
        )
    }
}
