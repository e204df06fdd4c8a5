/*
 * Turns the push switch on and enables push with the given credentials only when the alerts
 * feature flag allows it and the user-enabled value is true; in every other case the switch is
 * only shown off.
 */
package app.settings

import android.content.Context

import app.features.FeatureFlags

internal class PremiumFlagHandler(
        val viewModel: SettingsViewModel,
        val context: Context,
        val login: String,
        val password: String,
        val host: String
) : (Boolean) -> Unit {

    override fun invoke(arePushNotificationsEnabled: Boolean) {
        if (FeatureFlags.canUseAlerts() && arePushNotificationsEnabled) {
            viewModel.uiState.value = viewModel.uiState.value.copy(
                pushNotificationsEnabled = true
            )
            viewModel.enablePushNotifications(context, login, password, host)
        } else {
            viewModel.uiState.value = viewModel.uiState.value.copy(
                pushNotificationsEnabled = false
            )
        }
    }
}
