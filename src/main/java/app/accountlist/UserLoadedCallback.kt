/*
 * Copies the loaded user's name into the UI state as currentUsername and returns the same user
 * object.
 */
package app.accountlist

import com.jalberix.bravaro.domain.entities.AppUser

internal class UserLoadedCallback(
    private val viewModel: AccountListViewModel
) : (AppUser) -> Any {
    override fun invoke(user: AppUser): Any {
        viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(currentUsername = user.name)
        return user
    }
}
