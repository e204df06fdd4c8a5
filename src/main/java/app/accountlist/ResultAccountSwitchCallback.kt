/*
 * Folds the result of removing an account: EmptyResultCallback drops a PasswordChangeResult, while
 * Unit goes to AccountSwitchCallback with the account, active account and forceReload flag, which
 * then signals logout or reloads.
 */
package app.accountlist

import android.accounts.Account
import app.core.Either
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AppAccount

internal class ResultAccountSwitchCallback(
    private val account: Account,
    private val activeAccount: AppAccount,
    private val forceReload: Boolean,
    private val viewModel: AccountListViewModel
) : (Either<PasswordChangeResult, Unit>) -> Unit {
    override fun invoke(it: Either<PasswordChangeResult, Unit>) {
        it.fold(
            EmptyResultCallback,
            AccountSwitchCallback(account, activeAccount, forceReload, viewModel)
        )
    }
}
