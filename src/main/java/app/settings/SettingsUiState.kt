/*
 * Holds the settings screen's values as one immutable value whose defaults give a complete state
 * before any data is filled in; as a data class it gets equality and copy(), so each change yields
 * a new instance built from the old one.
 */
package app.settings

import com.jalberix.bravaro.domain.entities.UserMessage
import settings.AutoLockMode
import settings.NotificationSound
import settings.ThemeMode

/**
 * passwordChangeSuccess defaults to null, so besides true and false it has a third, unset value;
 * daysLeft and unreadMessagesCount start at zero.
 */
data class SettingsUiState(
    val loading: Boolean = false,
    val username: String = "",
    val hideHistoryOption: Boolean = false,
    val nightMode: ThemeMode = ThemeMode.SYSTEM,
    val ringtone: NotificationSound = NotificationSound.NOT_CHOSEN,
    val useGeoFencesAsAddresses: Boolean = false,
    val autoLock: AutoLockMode = AutoLockMode.DISABLED_WITH_CHARGING,
    val canChangePassword: Boolean = false,
    val passwordChangeSuccess: Boolean? = null,
    val openDocumentation: Boolean = false,
    val appVersion: String = "",
    val userMessages: List<UserMessage> = emptyList(),
    val unreadMessagesCount: Int = 0,
    val accountExpiration: Boolean = false,
    val daysLeft: Int = 0,
    val pushNotificationsAvailable: Boolean = false,
    val pushNotificationsEnabled: Boolean = false,
    val avoidPushNotificationDuplication: Boolean = false,
    val showEventsFromNotificationsInHistory: Boolean = false,
    val showThanks: Boolean = false,
    val hideBadge: Boolean = false
)
