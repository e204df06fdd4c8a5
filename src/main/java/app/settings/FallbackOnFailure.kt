/*
 * Reacts to a password-change failure by asking the view model to update the push token again with
 * the stored credentials.
 */
package app.settings

import android.content.Context

import password.PasswordChangeResult

internal class FallbackOnFailure(
        val viewModel: SettingsViewModel,
        val context: Context,
        val login: String,
        val password: String,
        val host: String
) : (PasswordChangeResult) -> Unit {

    override fun invoke(failure: PasswordChangeResult) {
        // Only InvalidInput leads to the update and other failures are dropped; unlike
        // RetryOnFailure, this call passes checkAccess = true.
        if (failure is PasswordChangeResult.InvalidInput) {
            viewModel.updatePushToken(
                context,
                login,
                password,
                host,
                checkAccess = true
            )
        }
    }
}
