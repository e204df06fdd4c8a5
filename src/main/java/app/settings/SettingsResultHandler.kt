/*
 * Reacts to the app's access state during push registration: Disabled marks the UI state to avoid
 * duplicate push notifications, NotFound registers push for the app with the stored credentials,
 * and Enabled does nothing.
 */
package app.settings

import app.notification4.AppAccessState

internal class SettingsResultHandler(
        val viewModel: SettingsViewModel,
        val login: String,
        val password: String,
        val host: String
) : (AppAccessState) -> Unit {

    override fun invoke(result: AppAccessState) {
        when (result) {
            is AppAccessState.DisabledState -> {
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    avoidPushNotificationDuplication = true
                )
            }

            is AppAccessState.NotFoundState -> {
                viewModel.registerPushNotificationsForApp(login, password, host)
            }

            is AppAccessState.EnabledState -> {
            }

        }
    }
}
