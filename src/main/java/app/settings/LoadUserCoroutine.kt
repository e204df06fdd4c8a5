/*
 * Splits a user-load result by folding it: a failure clears the loading flag through
 * ResetUserError, and a loaded user goes to UserLoadedHandler.
 */
package app.settings

import app.core.Either
import password.PasswordChangeResult

import com.jalberix.bravaro.domain.entities.AppUser

internal class LoadUserCoroutine(val viewModel: SettingsViewModel) : suspend (Either<PasswordChangeResult, AppUser>) -> Unit {

    override suspend fun invoke(result: Either<PasswordChangeResult, AppUser>) {
        result.fold(
            ResetUserError(viewModel),
            UserLoadedHandler(viewModel)
        )
    }
}
