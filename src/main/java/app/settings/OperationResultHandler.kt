package app.settings

import android.content.Context

import app.core.launch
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
                if (FeatureFlags.canUseAlerts) {
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        pushNotificationsEnabled = true
                    )
                } else {
                    viewModel.uiState.value = viewModel.uiState.value.copy(
                        pushNotificationsEnabled = false
                    )
                    viewModel.enablePushNotificationsByUser.execute(true).launch()

                    viewModel.unregisterPushNotifications.execute(
                        login,
                        password,
                        host
                    ).launch()
                }
            }
            is AppAccessState.NotFoundState -> {
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    pushNotificationsEnabled = false
                )
                viewModel.arePushNotificationsEnabledByUser.subscribe(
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
