/*
 * Folds the answer to whether the user enabled push: a failure is ignored through
 * EmptyFailureConsumer, and a Boolean goes to PremiumFlagHandler with the same context and
 * credentials.
 */
package app.settings

import android.content.Context

import app.core.Either
import password.PasswordChangeResult

internal class ResourceHandler(
        val viewModel: SettingsViewModel,
        val context: Context,
        val login: String,
        val password: String,
        val host: String
) : (Either<PasswordChangeResult, Boolean>) -> Unit {

    override fun invoke(resource: Either<PasswordChangeResult, Boolean>) {
        resource.fold(
            EmptyFailureConsumer,
            PremiumFlagHandler(viewModel, context, login, password, host)
        )
    }
}
