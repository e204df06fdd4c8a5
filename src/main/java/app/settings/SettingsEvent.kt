/*
 * Defines the closed set of events that the settings callbacks emit, so a when over it can be
 * exhaustive. Object cases carry no data, while the data classes carry a chosen theme, ringtone or
 * auto-lock mode, or a boolean switch value.
 */
package app.settings

import settings.AutoLockMode
import settings.NotificationSound
import settings.ThemeMode

sealed interface SettingsEvent {
    object DismissEvent : SettingsEvent
    object OpenEvent : SettingsEvent
    object BackEvent : SettingsEvent
    object HiddenEvent : SettingsEvent
    object ResetEvent : SettingsEvent
    object ClickEvent : SettingsEvent
    /**
     * Emitted by the logout click and again when the disposal listener runs.
     */
    object LogoutEvent : SettingsEvent
    object RefreshEvent : SettingsEvent
    data class ChangeThemeEvent(
        val nightMode: ThemeMode
    ) : SettingsEvent

    data class ShowThanks(
        val show: Boolean
    ) : SettingsEvent

    data class HideBadgeEvent(
        val hide: Boolean
    ) : SettingsEvent

    data class ChangeRingtoneEvent(
        val ringtone: NotificationSound
    ) : SettingsEvent

    data class ChangeAutoLockEvent(
        val autoLock: AutoLockMode
    ) : SettingsEvent

    /**
     * The push toggle emits this whether or not the notification permission was granted.
     */
    data class EnablePushNotifications(
        val enabled: Boolean
    ) : SettingsEvent

    data class UseGeoFencesAsAddresses(
        val enabled: Boolean
    ) : SettingsEvent

    data class ShowEventsFromNotificationsInHistory(
        val show: Boolean
    ) : SettingsEvent

    data class ShowPasswordChangeStatus(
        val success: Boolean
    ) : SettingsEvent
}
