/*
 * Result of a notification settings operation, stored in the nullable NotificationSettingsState
 * outcome.
 */
package app.notification.type

enum class Outcome {
    SUCCESS,
    FAILURE
}
