/*
 * Maps the app's access state to the push-notification switch in the settings UI. Disabled turns
 * the switch off. Enabled turns it on only when the alerts feature flag allows it; otherwise it
 * turns it off, marks push as enabled by the user, and unregisters push with the stored
 * credentials. NotFound turns it off and asks whether the user enabled push.
 */
package app.settings

import android.content.Context

import app.features.FeatureFlags
import app.notification4.AppAccessState

internal class OperationResultHandler(
        val viewModel: SettingsViewModel,
        val login: String,
        val password: String,
        val host: String,
        val context: Context
) : (AppAccessState) -> Unit {

    override fun invoke(result: AppAccessState) {
        when (result) {
            is AppAccessState.DisabledState -> {
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    pushNotificationsEnabled = false
                )
            }
            is AppAccessState.EnabledState -> {
                if (FeatureFlags.canUseAlerts()) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        pushNotificationsEnabled = true
                    )
                } else {
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        pushNotificationsEnabled = false
                    )
                    viewModel.enablePushNotificationsByUser.withEnabled(true).execute()

                    viewModel.unregisterPushNotifications.withParams(
                        login,
                        password,
                        host
                    ).execute()
                }
            }
            is AppAccessState.NotFoundState -> {
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    pushNotificationsEnabled = false
                )
                // The answer goes to ResourceHandler, which can turn the switch back on through
                // PremiumFlagHandler if alerts are allowed and the user had push enabled.
                viewModel.arePushNotificationsEnabledByUser.execute(
                    ResourceHandler(
                        viewModel,
                        context,
                        login,
                        password,
                        host
                    )
                )
            }
        }
    }
}
