package app.common

/**
 * State of a session found expired on the device, handed to ApiErrors.fromState.
 */
class NotificationUiState(val message: String = "Session expired")
