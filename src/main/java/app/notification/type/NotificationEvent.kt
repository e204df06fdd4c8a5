/*
 * Events the notification settings screen can raise; two carry a toggle flag or an entered name.
 */
package app.notification.type

interface NotificationEvent {
    object Empty : NotificationEvent
    data class ToggleEventRegistration(val eventRegistrationEnabled: Boolean) : NotificationEvent
    data class EnterNotificationName(val notificationName: String) : NotificationEvent
}
