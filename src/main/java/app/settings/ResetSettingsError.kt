/*
 * Clears the loading flag when loading settings fails, and returns the failure as is.
 */
package app.settings

import password.PasswordChangeResult

internal class ResetSettingsError(val viewModel: SettingsViewModel) : (PasswordChangeResult) -> Any {

    override fun invoke(it: PasswordChangeResult): Any {
        viewModel.uiState.value = viewModel.uiState.value.copy(loading = false)
        return it
    }
}
