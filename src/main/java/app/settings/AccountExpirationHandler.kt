/*
 * Pushes an expiration result into the settings UI state and sets the view model's push-enabled
 * flag to match the alert flag, returning the input unchanged.
 */
package app.settings

import com.jalberix.bravaro.domain.entities.ExpirationInfo

internal class AccountExpirationHandler(val viewModel: SettingsViewModel) : (ExpirationInfo) -> Any {

    override fun invoke(accountExpiration: ExpirationInfo): Any {
        viewModel.uiState.value = viewModel.uiState.value.copy(
            accountExpiration = accountExpiration.shouldShowAlert,
            daysLeft = accountExpiration.daysLeft
        )
        if (accountExpiration.shouldShowAlert) {
            viewModel.setPushEnabled(true)
        } else {
            viewModel.setPushEnabled(false)
            // With no alert, the badge is hidden unless push is flagged disabled.
            if (!viewModel.isPushDisabled()) {
                viewModel.uiState.value = viewModel.uiState.value.copy(hideBadge = true)
            }
        }
        return accountExpiration
    }
}
