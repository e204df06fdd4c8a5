package app.notification.paraminmessage

import app.notification.type.NotificationEvent

/** The low limit of the parameter's value range typed in. */
data class LowLimitChanged(val value: String) : NotificationEvent

/** The high limit of the parameter's value range typed in. */
data class HighLimitChanged(val value: String) : NotificationEvent
