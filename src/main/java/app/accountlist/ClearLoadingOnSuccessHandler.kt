/*
 * Handles the Unit side of a logout result the same way: if not silent, the UI state becomes a
 * copy with logoutSuccess set to true.
 */
package app.accountlist

internal class ClearLoadingOnSuccessHandler(
    private val silent: Boolean,
    private val viewModel: AccountListViewModel,
) : Function1<Unit, Unit> {
    override fun invoke(result: Unit) {
        if (!silent) {
            viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(
                logoutSuccess = true,
            )
        }
    }
}
