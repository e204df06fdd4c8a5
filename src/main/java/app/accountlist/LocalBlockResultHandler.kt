/*
 * Splits the isFirstStart result by type: a PasswordChangeResult clears the back stack, and a
 * Boolean is passed to openRootController.
 */
package app.accountlist

import app.core.Either
import password.PasswordChangeResult

internal class LocalBlockResultHandler(
    private val viewModel: AccountListViewModel
) : (Either<PasswordChangeResult, Boolean>) -> Unit {
    override fun invoke(it: Either<PasswordChangeResult, Boolean>) {
        it.fold(
            LocalBlockResultCallback(viewModel),
            LocalBlockFlagCallback(viewModel)
        )
    }
}
