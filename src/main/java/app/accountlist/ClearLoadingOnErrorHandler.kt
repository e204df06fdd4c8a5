/*
 * Handles the PasswordChangeResult side of a logout result: unless silent, it replaces the UI
 * state with a copy whose logoutSuccess is true; when silent it leaves the state untouched.
 */
package app.accountlist

import password.PasswordChangeResult

internal class ClearLoadingOnErrorHandler(
    private val silent: Boolean,
    private val viewModel: AccountListViewModel,
) : Function1<PasswordChangeResult, Unit> {
    override fun invoke(error: PasswordChangeResult) {
        if (!silent) {
            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(
                logoutSuccess = true,
            )
        }
    }
}
