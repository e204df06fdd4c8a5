/*
 * Saves a loaded user in the view model, shows its name in the UI state, then triggers loading the
 * settings.
 */
package app.settings

import com.jalberix.bravaro.domain.entities.AppUser

internal class UserLoadedHandler(val viewModel: SettingsViewModel) : (AppUser) -> Unit {

    override fun invoke(user: AppUser) {
        viewModel.currentUserState.value = user
        viewModel.uiState.value = viewModel.uiState.value.copy(username = user.name)
        viewModel.loadSettingsState()
    }
}
