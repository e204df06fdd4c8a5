/*
 * Folds the post-initialization result: IgnoreRefreshErrorHandler drops the PasswordChangeResult
 * side, and RefreshOnSuccessHandler turns the Unit side into opening the root controller.
 */
package app.accountlist

import app.core.Either
import password.PasswordChangeResult

internal class RefreshResultHandler(
    private val viewModel: AccountListViewModel,
) : Function1<Either<PasswordChangeResult, Unit>, Unit> {
    override fun invoke(result: Either<PasswordChangeResult, Unit>) {
        result.fold(
            IgnoreRefreshErrorHandler,
            RefreshOnSuccessHandler(viewModel),
        )
    }
}
