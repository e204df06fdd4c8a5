/*
 * Folds a logout result for one account: the PasswordChangeResult side goes to
 * SwitchedNoOpCallback, and the Unit side goes to AccountSwitchAfterFailureCallback with the view
 * model and account.
 */
package app.accountlist

import app.core.Either
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AppAccount

internal class AccountSwitchHandler(
    private val viewModel: AccountListViewModel,
    private val account: AppAccount,
) : Function1<Either<PasswordChangeResult, Unit>, Unit> {
    override fun invoke(result: Either<PasswordChangeResult, Unit>) {
        result.fold(
            SwitchedNoOpCallback,
            AccountSwitchAfterFailureCallback(viewModel, account),
        )
    }
}
