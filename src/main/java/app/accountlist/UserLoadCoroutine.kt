/*
 * Suspending handler for a user load: failures are ignored, and a loaded AppUser goes to
 * UserLoadedCallback; the fold itself calls no suspending code.
 */
package app.accountlist

import app.core.Either
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.AppUser

internal class UserLoadCoroutine(
    private val viewModel: AccountListViewModel
) : suspend (Either<PasswordChangeResult, AppUser>) -> Unit {
    override suspend fun invoke(result: Either<PasswordChangeResult, AppUser>) {
        result.fold(
            NoOpFailureCallback,
            UserLoadedCallback(viewModel)
        )
    }
}
