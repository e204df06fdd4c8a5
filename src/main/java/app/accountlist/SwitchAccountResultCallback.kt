/*
 * Folds the add-account result: a failure goes to ResetOnLoadFailure, while the new AppAccount is
 * passed to AccountSelectedCallback along with forceReload and the previous active account.
 */
package app.accountlist

import app.core.Either
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AppAccount

internal class SwitchAccountResultCallback(
    private val viewModel: AccountListViewModel,
    private val forceReload: Boolean,
    private val activeAccount: AppAccount
) : (Either<PasswordChangeResult, AppAccount>) -> Unit {
    override fun invoke(it: Either<PasswordChangeResult, AppAccount>) {
        it.fold(
            ResetOnLoadFailure(viewModel),
            AccountSelectedCallback(viewModel, forceReload, activeAccount)
        )
    }
}
