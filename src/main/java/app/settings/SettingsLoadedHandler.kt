/*
 * Copies loaded settings into the UI state in a single update that also clears the loading flag,
 * then reloads user messages and subscribes to settings updates.
 */
package app.settings

import com.jalberix.bravaro.domain.entities.Settings

import settings.AutoLockMode
import settings.NotificationSound
import settings.ThemeMode

internal class SettingsLoadedHandler(val viewModel: SettingsViewModel) : (Settings) -> Unit {

    override fun invoke(settings: Settings) {
        // darkMode, ringtoneId and blockScreenMode are used as enum ordinals, so each must lie in
        // 0 until that enum's size or values()[...] throws ArrayIndexOutOfBoundsException; for
        // example, darkMode 1 picks the second ThemeMode. openDocumentation is true only for the
        // four listed package names.
        viewModel.uiState.value = viewModel.uiState.value.copy(
            loading = false,
            hideHistoryOption = viewModel.isLocalVersionLowerThan2204.isEnabled(),
            nightMode = ThemeMode.values()[settings.darkMode],
            ringtone = NotificationSound.values()[settings.ringtoneId],
            useGeoFencesAsAddresses = settings.isUseGeofencesInsteadAddress,
            autoLock = AutoLockMode.values()[settings.blockScreenMode],
            canChangePassword = viewModel.sessionRepository.canChangePassword(),
            openDocumentation =
            (viewModel.context.packageName == "com.jalberix.bravaro_client"
                    || viewModel.context.packageName == "com.jalberix.bravaro_local_1504"
                    || viewModel.context.packageName == "com.jalberix.bravaro_client.huawei"
                    || viewModel.context.packageName == "com.jalberix.bravaro_local_1504.huawei"),
            appVersion = viewModel.appVersionName(),
            showEventsFromNotificationsInHistory = settings.isShowNotificationEventsInHistory
        )
        viewModel.reloadUserMessages()
        viewModel.subscribeSettingsUpdate()
    }
}
