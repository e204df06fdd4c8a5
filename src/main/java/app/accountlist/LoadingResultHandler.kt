/*
 * Folds a logout result into ClearLoadingOnErrorHandler or ClearLoadingOnSuccessHandler with the
 * same silent flag, so either outcome sets logoutSuccess unless silent.
 */
package app.accountlist

import app.core.Either
import password.PasswordChangeResult

internal class LoadingResultHandler(
    private val silent: Boolean,
    private val viewModel: AccountListViewModel,
) : Function1<Either<PasswordChangeResult, Unit>, Unit> {
    override fun invoke(result: Either<PasswordChangeResult, Unit>) {
        result.fold(
            ClearLoadingOnErrorHandler(silent, viewModel),
            ClearLoadingOnSuccessHandler(silent, viewModel),
        )
    }
}
